package com.soltario.jad;

import com.soltario.logging.LoggingManager;

import javax.servlet.http.HttpServletRequest;

/**
 * Helper class that starts the services required when a session begins.
 */
public class JADSessionStarter {
	
	/**
	 * Starts logging services for the session this request begins.
	 */
	public static void startSession(HttpServletRequest request){
		LoggingManager.startUp(request);
	}

}
