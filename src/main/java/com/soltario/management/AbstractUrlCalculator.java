package com.soltario.management;

import com.soltario.jad.logging.LogWrapper;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.servlet.http.HttpServletRequest;

/**
 * The URL calculator of the application (the "urlCalculator" bean): host and port come from the
 * settings given to the bean; without a host setting, this machine's host name is taken.
 */
public class AbstractUrlCalculator implements UrlCalculator {

	private String host;
	private String port;

	@Override
	public String getHost() {
		if (host == null || host.trim().length() == 0) {
			try {
				host = InetAddress.getLocalHost().getCanonicalHostName();
			} catch (UnknownHostException e) {
				LogWrapper.warn("UrlCalculator: no host setting and the local host name is unknown: " + e.getMessage());
				host = "localhost";
			}
		}
		return host;
	}

	@Override
	public String getPort() {
		return port;
	}

	@Override
	public String calculateUrl(String applicationName, String contextRoot) {
		String url = "http://" + getHost() + ":" + getPort() + "/" + contextRoot;
		LogWrapper.debug("UrlCalculator: " + applicationName + " is at " + url);
		return url;
	}

	/**
	 * The URL of a service of the application: "http://host:port/contextRoot/servicePath".
	 */
	public String calculateUrl(String applicationName, String contextRoot, String servicePath) {
		return calculateUrl(applicationName, contextRoot) + "/" + servicePath;
	}

	/**
	 * The scheme the client used for the request.
	 */
	public String calculateRequestScheme(HttpServletRequest request) {
		return request.getScheme();
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(String port) {
		this.port = port;
	}
}
