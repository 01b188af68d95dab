/*
 * At web application startup, fetches the "ObjectMapHolder" bean from Spring's root web context
 * and has it build its object map from the servlet context.
 */
package com.soltario.jad.failover.web;

import com.soltario.jad.failover.ObjectMapHolder;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class FailoverHelperListener implements ServletContextListener {
    public void contextInitialized(ServletContextEvent servletContextEvent) {
        // Spring returns null here when no root context is registered yet, so its context loader
        // must run before this listener.
        ApplicationContext appContext =  WebApplicationContextUtils.
                getWebApplicationContext(servletContextEvent.getServletContext());
        ObjectMapHolder holder = (ObjectMapHolder)appContext.getBean("ObjectMapHolder");
        holder.buildObjectMap(servletContextEvent.getServletContext());
    }

    /**
     * Shutdown leaves the holder's map untouched.
     */
    public void contextDestroyed(ServletContextEvent servletContextEvent) {
    }
}
