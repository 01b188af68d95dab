/*
 * Serves resource lookups from the servlet context of the web application context that Spring
 * injects.
 */
package com.soltario.jad.management;

import java.io.InputStream;
import java.util.Set;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.context.WebApplicationContext;

public class ResourcePathProviderImpl implements ResourcePathProvider, ApplicationContextAware {

	private WebApplicationContext applicationContext;

	@Override
	public Set<String> getResourcesPaths(String resourcePath) {
		return this.applicationContext.getServletContext().getResourcePaths(resourcePath);
	}

	@Override
	public InputStream getResoutceInputStream(String path) {
		// ServletContext returns null for a path with no resource, and readResource in
		// ResourceManagerImpl turns that null into an exception.
		return this.applicationContext.getServletContext().getResourceAsStream(path);
	}

	/**
	 * The cast fails with a ClassCastException outside a web application context.
	 */
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		applicationContext = (WebApplicationContext) context;

	}
}
