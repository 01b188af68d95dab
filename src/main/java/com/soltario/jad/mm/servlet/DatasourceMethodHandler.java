/*
 * Resolves a GET data request to a reflective method call: the query string names an allowed bean
 * and a method, and the remaining arguments are converted to the parameter types of the method
 * with matching parameter count, whose return value is returned. It keeps its own context field
 * instead of extending AbstractDVRequestHandler, but uses the same bean-name check.
 */
package com.soltario.jad.mm.servlet;

import com.soltario.jad.logging.LogWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContext;

public class DatasourceMethodHandler
{
	public static final String METHOD = "method";
	public static final String BEAN = "bean";
	
	ApplicationContext context;

	public ApplicationContext getContext()
	{
		return context;
	}

	public void setContext(final ApplicationContext context)
	{
		this.context = context;
	}

	public Object handleRequest(final HttpServletRequest request, final HttpServletResponse response) throws SecurityException,
			NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException
	{
		Object result = null;
		String queryString = request.getQueryString();
		LogWrapper.debug("DatasourceMethodHandler handlesRequest : " + queryString);

		Map<String, String> params = HttpUtils.parseQueryString(queryString);
		// setContext must have been called first, since the lookup reads this context.
		Object targetBean = AbstractDVRequestHandler.getServedBean(context, params.get(BEAN));
		Class<?> clazz = targetBean.getClass();
		String methodName = params.get(METHOD);
		String[] args = HttpUtils.extractArgs(params);
		 
		Method method = ReflectionUtils.findMethod(clazz, methodName,
				args.length);
		Object[] objs = ReflectionUtils.convertStringArgsToType(args,
				method.getParameterTypes());
		result = method.invoke(targetBean, objs);
		return result;
	}
}
