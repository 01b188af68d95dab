/*
 * Servlet context listener that holds the ServletContext in a static field between
 * contextInitialized and contextDestroyed, so static callers can reach the Spring web application
 * context. It also supplies the session cookie name from the global settings, with JSESSIONID as
 * the default.
 */
package com.soltario.jad.core;

import com.soltario.jad.helpers.SoltarioGlobalDataBase;
import com.soltario.jad.logging.LogWrapper;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Keeps the servlet context so that the spring application context
 * can be retrieved, and provides the session cookie name
 */
public class ServletContextHolder implements ServletContextListener {
	
	private static final String SESSION_COOKIE_NAME_SETTING = "sessionCookieName";
	private static final String DEFAULT_SESSION_COOKIE_NAME = "JSESSIONID";

	/**
	 * Static and shared by every caller; it is null before initialization and after shutdown.
	 */
	private static ServletContext servletContext;
	private static String sessionCookieName = DEFAULT_SESSION_COOKIE_NAME;

	public void contextDestroyed(ServletContextEvent servletContextEvent) {
		servletContext = null;
		LogWrapper.debug("ServletContextHolder.contextDestroyed");
	}

	public void contextInitialized(ServletContextEvent servletContextEvent) {
		servletContext = servletContextEvent.getServletContext();
		LogWrapper.debug("ServletContextHolder.contextInitialized");
	}

	public static ServletContext getServletContext() {
		return servletContext;
	}
	
	/**
	 * Depends on servletContext being set, so call it only after contextInitialized has run.
	 */
	public static ApplicationContext getApplicationContext() {
	      return WebApplicationContextUtils.getWebApplicationContext(servletContext); 
	  }
	
	/**
	 * Each call reads the sessionCookieName setting from SoltarioGlobalDataBase, stores the result
	 * in the static field and returns it; a null or blank value such as "  " falls back to
	 * JSESSIONID and logs an error.
	 */
	public static String getSessionCookieName () {
		if (sessionCookieName != null) {
			String name = SoltarioGlobalDataBase.getValue(SESSION_COOKIE_NAME_SETTING);
			if ((name == null)||(name.trim().equals(""))) {
				name = DEFAULT_SESSION_COOKIE_NAME;
				LogWrapper.error("ServletContextHolder. Session cookie name is not set. Using default - " + DEFAULT_SESSION_COOKIE_NAME, new Object[0]);
			}
			sessionCookieName = name;
			LogWrapper.debug("ServletContextHolder. Session cookie name is set to " + name);
		}
		return sessionCookieName;
	}
}
