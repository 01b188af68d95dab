package com.soltario.management;

/**
 * This server instance's host and port, and the URL of an application on it.
 */
public interface UrlCalculator {

	String getHost();

	String getPort();

	/**
	 * The URL of the application deployed here under contextRoot, as "http://host:port/contextRoot".
	 */
	String calculateUrl(String applicationName, String contextRoot);
}
