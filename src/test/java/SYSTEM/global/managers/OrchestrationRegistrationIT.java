package SYSTEM.global.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

/**
 * The orchestration's registration on the started web application: the agent's session answers the
 * URL at which the orchestration invokes its services, and the project's WinFuse services.
 */
public class OrchestrationRegistrationIT {

	private static final String BASE = System.getProperty("jad.url", "http://localhost:8080");

	private int status;

	@Test
	public void theAgentsSessionGivesItsInvocationUrlAndServices() throws Exception {
		CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
		CookieHandler.setDefault(cookies);
		send("/Controller.jpf?action=registerOrchastration", null);
		assertEquals("no registration before the login", 302, status);

		send("/j_spring_security_check", "j_username=agent2&j_password=agent2");
		send("/Controller.jpf", null);
		String page = send("/Controller.jpf?action=registerOrchastration", null);
		String sessionId = null;
		for (HttpCookie cookie : cookies.getCookieStore().getCookies()) {
			if (cookie.getName().equals("JSESSIONID")) {
				// the session's id, without Jetty's node suffix
				sessionId = cookie.getValue().replaceFirst("\\..*", "");
			}
		}
		assertTrue(page, page.contains("/InvocationService;JSESSIONID=" + sessionId + "</div>"));
		assertTrue(page, page.contains("\"CustomerService\":\"http://localhost:8080/services/customer\""));
		assertTrue("only the services of this project", !page.contains("/sales/"));
		send("/Controller.jpf?logout=1", null);
	}

	private String send(String path, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(BASE + path).openConnection();
		connection.setInstanceFollowRedirects(false);
		if (form != null) {
			connection.setDoOutput(true);
			connection.getOutputStream().write(form.getBytes("UTF-8"));
			connection.getOutputStream().close();
		}
		status = connection.getResponseCode();
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int n; (n = in.read()) >= 0;) {
			body.write(n);
		}
		in.close();
		return body.toString("UTF-8");
	}
}
