/*
 * Forwards a source and text log entry to the LoggingManager obtained for the request bound to the
 * current thread.
 */
package com.soltario.jad.services;

import com.soltario.jad.core.JadThreadLocal;
import com.soltario.logging.LoggingManager;

public class LogginService implements ILoggingService{

	private static final long serialVersionUID = 1L;
	
	public void addLogging(String source, String text) throws Exception {
		LoggingManager manager = LoggingManager.getLoggingManager(JadThreadLocal.getRequest());
		manager.addLogging(source,text);
		
	}
	
	

}
