package com.soltario.jad.mm.servlet;

import org.springframework.context.ApplicationContext;

public class AbstractDVRequestHandler {
	
	protected ApplicationContext context;
	
	public static final String METHOD = "method";
	public static final String BEAN = "bean";
	public ApplicationContext getContext() {
		return context;
	}
	
	public void setContext(ApplicationContext context) {
		this.context = context;
	}
}
