package com.soltario.jad.utils;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The Class BeanProvider.
 */
public class BeanProvider {

    /**
     * Gets the bean.
     * 
     * @param request	The HTTP servlet request.
     * @param bean		The bean name.
     * @return The bean object.
     */
    public static Object getBean(HttpServletRequest request, String bean) {
        // getSession() creates a session if none exists. If no root web application context is
        // registered, the context is null and the next line throws.
        ApplicationContext applicationContext = WebApplicationContextUtils.getWebApplicationContext(request
                .getSession().getServletContext());
        return applicationContext.getBean(bean);
    }
}
