/*
 * Maps each LogWrapper type ID to its logging category name when the servlet context starts, so
 * that logging by type ID reaches a category. There is nothing to undo on shutdown, so
 * contextDestroyed does nothing. The five registrations pair SCRIPT, ADMIN, CTI, CTI_GATEWAY and
 * DEV_INTERNAL with their category names.
 */
package com.soltario.jad.logging;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class LogWrapperRegistrationListener implements ServletContextListener {

	public LogWrapperRegistrationListener() {
	}
	
	@Override
	public void contextDestroyed(ServletContextEvent event) {
		//Intentionally empty
	}

	@Override
	public void contextInitialized(ServletContextEvent event) {
		LogWrapper.registerLogType(LogWrapper.SCRIPT, "Debug.JFAP.SCRIPT");
		// ADMIN is the only type placed under an "Admin" category rather than a "Debug" one.
		LogWrapper.registerLogType(LogWrapper.ADMIN,  "Admin.JFAP.ADMIN");
		LogWrapper.registerLogType(LogWrapper.CTI, "Debug.JFAP.CTI");
		LogWrapper.registerLogType(LogWrapper.CTI_GATEWAY, "Debug.JFAP.CTIGateway");
		LogWrapper.registerLogType(LogWrapper.DEV_INTERNAL, "Debug.JFAP.DEV_INTERNAL");
	}

}
