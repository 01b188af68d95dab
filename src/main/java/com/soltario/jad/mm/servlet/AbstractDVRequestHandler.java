/*
 * Shared base for the request handlers: holds the Spring context and the bean and method parameter
 * names, and limits bean lookup to a fixed list of names.
 */
package com.soltario.jad.mm.servlet;

import java.util.Arrays;
import java.util.List;

import org.springframework.context.ApplicationContext;

public class AbstractDVRequestHandler {
	
	protected ApplicationContext context;
	
	public static final String METHOD = "method";
	public static final String BEAN = "bean";
	/** The beans that are served to Dynamic Views (mmContext.xml); the handlers call no other bean. */
	private static final List<String> SERVED_BEANS = Arrays.asList("environmentVarsManager", "dvLocalizationManager",
			"dynamicViewService", "dynamicViewsDao");
	public ApplicationContext getContext() {
		return context;
	}
	
	public void setContext(ApplicationContext context) {
		this.context = context;
	}

	/**
	 * Any name outside SERVED_BEANS, null included, is rejected with IllegalArgumentException
	 * before the context is consulted.
	 */
	static Object getServedBean(ApplicationContext context, String beanName) {
		if (!SERVED_BEANS.contains(beanName)) {
			throw new IllegalArgumentException("Bean " + beanName + " is not served to Dynamic Views");
		}
		return context.getBean(beanName);
	}
}
