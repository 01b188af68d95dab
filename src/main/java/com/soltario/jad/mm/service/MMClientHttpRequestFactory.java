/*
 * Extends Spring's simple request factory to attach a stored session cookie to each connection it
 * opens. It also gives DELETE requests a 2 s connect timeout and a 20 s read timeout.
 */
package com.soltario.jad.mm.service;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.springframework.http.client.SimpleClientHttpRequestFactory;

public class MMClientHttpRequestFactory extends SimpleClientHttpRequestFactory {
	
	private String cookie;
	public static final String SEND_COOKIES_TAG = "Cookie";
	public static final String RECIEVE_COOKIES_TAG = "Set-Cookie";
		
	
	@Override
	protected void prepareConnection(HttpURLConnection connection, String httpMethod) throws IOException {
		if (cookie != null) {
			connection.setRequestProperty(SEND_COOKIES_TAG, cookie);
		}
		// The method name is compared case-insensitively; other methods get no timeouts from this
		// class.
		if (httpMethod.equalsIgnoreCase("DELETE")) {
			connection.setReadTimeout(20000);
			connection.setConnectTimeout(2000);
		}
		super.prepareConnection(connection, httpMethod);
	}
	
	/**
	 * @return the cookie
	 */
	public String getCookie() {
		return cookie;
	}

	/**
	 * @param cookie the cookie to set
	 */
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
}
