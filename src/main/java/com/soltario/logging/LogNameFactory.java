package com.soltario.logging;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Loggers of the JSP log tags: "Soltario.&lt;loggerType&gt;.&lt;page&gt;", the page being the request URI
 * below the context path with '/' read as '.' (so "/app/SYSTEM/home.jsp" logs under
 * "Soltario.Debug.SYSTEM.home_jsp"). Without a logger type the tags log as "Debug".
 */
public class LogNameFactory {

	public static final String DEFAULT_LOGGER_TYPE = "Debug";

	public static Logger getLogger(HttpServletRequest request, String loggerType, String uri) {
		String page = uri == null ? "" : uri;
		String contextPath = request.getContextPath();
		if (contextPath != null && page.startsWith(contextPath)) {
			page = page.substring(contextPath.length());
		}
		page = page.replace('.', '_').replace('/', '.');
		while (page.startsWith(".")) {
			page = page.substring(1);
		}
		String type = loggerType == null || loggerType.length() == 0 ? DEFAULT_LOGGER_TYPE : loggerType;
		return LoggerManager.getInstance().getLogger(type, page, null, null, null);
	}
}
