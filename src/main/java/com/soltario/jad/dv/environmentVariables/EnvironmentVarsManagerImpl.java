/*
 * Builds, caches and returns one JSON object of environment variable values for runtime and one
 * for design time. A call for a side with no cached JSON reads the metadata from the configuration
 * and resolves each variable's value for that side. It places ungrouped variables at the top level
 * and grouped ones as nested maps under their group name, then stores the result. A value comes
 * from the Spring bean named by the source, optionally through a public no-argument method, or
 * from the inline string when no source is set. Lookup and reflection failures are logged and
 * yield a null value.
 */
package com.soltario.jad.dv.environmentVariables;

import com.soltario.jad.logging.LogWrapper;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import net.sf.json.JSONObject;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class EnvironmentVarsManagerImpl implements EnvironmentVarsManager, Serializable, ApplicationContextAware{


	private static final long serialVersionUID = 1L;
	/**
	 * All state is transient, so after deserialization the configuration, context and cached JSON
	 * are null until they are set again.
	 */
	private transient EnvironmentVarsConfiguration configuration;
	private transient JSONObject runtimeVariablesJson;
	private transient JSONObject designtimeVariableesJson;
	private transient ApplicationContext context;
	private transient LinkedHashMap<String, LinkedHashMap<String, Object>> groups;

	@Override
	public synchronized JSONObject getEnvironmentVariables(boolean isRuntime) {
		JSONObject json = getVariablesJson(isRuntime);
		if(json == null){
			json = new JSONObject();
			if(groups == null) {
				groups = new LinkedHashMap<String, LinkedHashMap<String, Object>>();
			}
			List<EnvironmentVarMetdadata> vars = configuration.loadEnvrionmentVariables();
			if (vars != null) {
				for (EnvironmentVarMetdadata var : vars) {
					Object value = getVariableValue(var, isRuntime);
					// Within a group a repeated name overwrites the earlier value in the
					// LinkedHashMap. At the top level, accumulate turns a repeated name into an
					// array that holds both values.
					if (var.getGroup() != null && var.getGroup().length() > 0) {
						if (groups.containsKey(var.getGroup())) {
							groups.get(var.getGroup()).put(var.getName(), value);
						} else {
							groups.put(var.getGroup(), new LinkedHashMap<String, Object>());
							groups.get(var.getGroup()).put(var.getName(), value);
						}
					} else {
						json.accumulate(var.getName(), value);
					}
				}
				// Group names are sorted in natural String order, which is case-sensitive, unlike
				// the case-insensitive sort the configuration applies.
				List<String> names = new ArrayList<String>(groups.keySet());
				Collections.sort(names);
				for (String name : names) {
					json.accumulate(name, groups.get(name));
				}
			}
		}
		// An empty result is cached as well, so the configuration is not asked again for that
		// side.
		setVariablesJson(json, isRuntime);
		return json;
	}

	private Object getVariableValue(EnvironmentVarMetdadata env, boolean isRuntime) {

		String source = "";
		String methodName = "";
		String inlineValue = "";
		Object value = null;

		if (isRuntime) {
			source = env.getRuntimeSource();
			methodName = env.getRuntimeMethod();
			inlineValue = env.getRuntimeInlineValue();
		} else {
			source = env.getDesigntimeSource();
			methodName = env.getDesigntimeMethod();
			inlineValue = env.getDesigntimeInlineValue();
		}
		// A non-empty source takes precedence over the inline value. If the bean lookup fails, the
		// value stays null rather than falling back to the inline value.
		if (source != null && source.length() > 0) {
			Object targetBean = null;
			try {
				targetBean = context.getBean(source);
			} catch (BeansException e) {
				LogWrapper.error(e);

			}
			if (targetBean != null) {
				if (methodName != null && methodName.length() > 0) {
					Class<?> c = targetBean.getClass();
					Method method = getMethod(c, methodName);
					if (method != null) {
						value = invokeMethod(method, targetBean);
					}
				} else {
					// no method defined for this env var, use the bean itself
					value = targetBean;
				}
			}
		} else {
			// With no source, the inline string is returned as is, possibly empty.
			value = inlineValue;
		}
		return value;

	}

	/**
	 * invoke passes no arguments. An exception thrown by the target method arrives wrapped in
	 * InvocationTargetException and is only logged.
	 */
	private Object invokeMethod(Method method, Object targetBean) {
		Object value = null;
		try {
			value = method.invoke(targetBean);
		} catch (IllegalArgumentException e) {
			LogWrapper.error(e);
		} catch (IllegalAccessException e) {
			LogWrapper.error(e);
		} catch (InvocationTargetException e) {
			LogWrapper.error(e);
		}
		return value;
	}

	/**
	 * Class.getMethod finds only public methods, inherited ones included, and here only the
	 * overload that takes no parameters.
	 */
	private Method getMethod(Class<?> c, String methodName) {
		Method method = null;
		try {
			method = c.getMethod(methodName);
		} catch (SecurityException e) {
			LogWrapper.error(e);
		} catch (NoSuchMethodException e) {
			LogWrapper.error(e);
		}
		return method;
	}

	public void setConfiguration(EnvironmentVarsConfiguration configuration) {
		this.configuration = configuration;
	}

	public EnvironmentVarsConfiguration getConfiguration() {
		return configuration;
	}

	private JSONObject getVariablesJson(boolean isRuntime) {
		if(isRuntime) return runtimeVariablesJson;
		else return designtimeVariableesJson;
	}

	private void setVariablesJson(JSONObject json, boolean isRuntime) {
		if(isRuntime) runtimeVariablesJson = json;
		else designtimeVariableesJson = json;
	}

	@Override
	public void setApplicationContext(ApplicationContext context)
			throws BeansException {
		this.context = context;
	}

}
