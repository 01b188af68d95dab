package com.soltario.jad.utils.tomcat;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Records that the server is stopping the application, so that work which would reach out to
 * other servers (such as the Dynamic Views logout) can be skipped during shutdown.
 */
public class ServerLifecycleListener implements ServletContextListener {

	private static volatile boolean stopEvent = false;

	/**
	 * True from the moment the application context starts being destroyed.
	 */
	public static boolean isStopEvent() {
		return stopEvent;
	}

	@Override
	public void contextInitialized(ServletContextEvent event) {
		stopEvent = false;
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {
		stopEvent = true;
	}
}
