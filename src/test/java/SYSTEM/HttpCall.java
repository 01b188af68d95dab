package SYSTEM;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One request of an integration test to the started application, with the cookies of the default
 * CookieHandler. Redirects are not followed; the answer is the status, the Location header and the body
 * (the error body for a status of 400 and above).
 */
public class HttpCall {

	public static final String BASE = System.getProperty("jad.url", "http://localhost:8080");

	public final int status;
	public final String location;
	private final byte[] body;

	private HttpCall(int status, String location, byte[] body) {
		this.status = status;
		this.location = location;
		this.body = body;
	}

	/** A GET, or a form POST when the form is not null. */
	public static HttpCall send(String path, String form) throws Exception {
		return send(form == null ? "GET" : "POST", path, "application/x-www-form-urlencoded", form);
	}

	/** The body, when not null, goes with the content type. */
	public static HttpCall send(String method, String path, String contentType, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(BASE + path).openConnection();
		connection.setInstanceFollowRedirects(false);
		connection.setRequestMethod(method);
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType);
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		int status = connection.getResponseCode();
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				answer.write(buffer, 0, n);
			}
			in.close();
		}
		return new HttpCall(status, connection.getHeaderField("Location"), answer.toByteArray());
	}

	public String body() throws Exception {
		return body("UTF-8");
	}

	public String body(String charset) throws Exception {
		return new String(body, charset);
	}
}
