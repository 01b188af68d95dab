/*
 * Request factory that gives every HTTP connection a 20-second read timeout and a 2-second connect
 * timeout, then applies the standard Spring preparation.
 */
package com.soltario.jad.services;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.springframework.http.client.SimpleClientHttpRequestFactory;

public class EMCClientHttpRequestFactory extends SimpleClientHttpRequestFactory {
	@Override
	protected void prepareConnection(HttpURLConnection connection, String httpMethod) throws IOException {
		connection.setReadTimeout(20000);
		connection.setConnectTimeout(2000);
		super.prepareConnection(connection, httpMethod);
	}
}
