package com.soltario.jad.core;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This class is used for a place to store servlet request 
 */
public class JadThreadLocal {

	/**
	 * One instance per thread. Server threads that are reused keep it until clean() removes it.
	 */
	private static ThreadLocal<JadThreadLocal> jadThreadLocal = new ThreadLocal<JadThreadLocal>();

	private HttpServletRequest request;
	
	public static final String DYNAMIC_VIEWS_EDITOR_COOKIE_NAME = "dynamicViewsEditor";

	/**
	 * there is one instance of Jad Thread Local per thread. It is set lazily when needed
	 * @return  Jad Thread Local instance
	 */
	private static JadThreadLocal getThreadLocal() {
		if (jadThreadLocal.get() == null) {
			jadThreadLocal.set(new JadThreadLocal());
		}
		return jadThreadLocal.get();
	}

	/**
	 * @return the current HTTPServletRequest
	 */
	public static HttpServletRequest getRequest() {
		return getThreadLocal().request;
	}
	
	/**
	 * @param request the current HTTPServletRequest
	 */
	public static void setRequest(HttpServletRequest request) {
		getThreadLocal().request = request;
	}
	
	/**
	 * @return The current HTTP Servlet session
	 */
	public static HttpSession getSession () {
		HttpSession answer = null;
		// getSession(false) never creates a session. The result is null when no session exists or
		// no request is set.
		if (getThreadLocal().request != null) {
			answer = getThreadLocal().request.getSession(false);
		}
		return answer;
	}

	/**
	 * clean up request and thread locals
	 */
	public static void clean() {
		setRequest(null);
		jadThreadLocal.set(null);
		// Deletes this thread's entry, so the next getThreadLocal() builds a fresh instance.
		jadThreadLocal.remove();
	}

	public static boolean isDynamicViewsEditor() {
		if (getThreadLocal().request != null) {
			Cookie[] cookies = getThreadLocal().request.getCookies();
			// getCookies() returns null when the request has no cookies.
			if (cookies == null) {
				return false;
			}
			for(Cookie cookie:cookies){
				if (DYNAMIC_VIEWS_EDITOR_COOKIE_NAME.equals(cookie.getName())){
					return true;
				}
			}	
		}
		return false;
	}
}
