package com.soltario.jad.utils;

import com.soltario.jad.logging.LogWrapper;

import java.net.MalformedURLException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * The Class ProjectUtils.
 */
public class ProjectUtils {
	
	/**
	 * Calculate the id of the project
	 * 
	 * @param context the servlet context
	 * @return the id of the project
	 */
	public static String calculateProjectId(ServletContext context) {
		// Extract the project id
		try {
			// A context root path such as /apps/crm/ yields crm. A null resource fails inside the
			// try and, like any other failure, is logged and rethrown unchecked.
			String path = context.getResource("/").getPath();
			
			if (path.length() < 1) {
				throw new MalformedURLException("Can't determine the project id");
			}
			
			// Dropping one trailing slash keeps the last segment from being empty.
			if (path.endsWith("/")) {
				path = path.substring(0, path.length() - 1);
			}
			
			return path.substring(path.lastIndexOf('/') + 1);
			
		} catch (Exception ex) {
			LogWrapper.error("failed to determine the project id", ex);
			
			throw new RuntimeException(ex);
		}	
	}

	/**
	 * Calculate the id of the project from the servlet context of the request's session
	 * 
	 * @param request the HTTP request
	 * @return the id of the project
	 */
	public static String calculateProjectId(HttpServletRequest request) {
		return calculateProjectId(request.getSession().getServletContext());
	}
}
