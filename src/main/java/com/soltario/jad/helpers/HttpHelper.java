/*
 * Performs one blocking HTTP GET or POST through HttpURLConnection and reads the whole response
 * body into a UTF-8 string.
 */
package com.soltario.jad.helpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends one HTTP request and returns the answer's body.
 */
public class HttpHelper {

	/**
	 * A GET, or with post a POST of body; an answer other than 2xx throws.
	 */
	public static String doRequest(String url, boolean post, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (post) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				} finally {
					out.close();
				}
			}
			// Reading the status sends the request and waits for the answer; for a GET this is the
			// first network call.
			int code = connection.getResponseCode();
			// Integer division accepts the whole 2xx range: 204/100 is 2 and passes, while 302/100
			// is 3 and throws.
			if (code / 100 != 2) {
				throw new IOException("HTTP " + code + " from " + url);
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream answer = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					answer.write(buffer, 0, n);
				}
				// The body is decoded as UTF-8 whatever charset the server declares.
				return new String(answer.toByteArray(), StandardCharsets.UTF_8);
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
