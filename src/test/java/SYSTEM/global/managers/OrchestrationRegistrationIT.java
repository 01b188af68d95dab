/*
 * Runs against the started web application over HTTP, with a JVM-wide cookie manager that carries
 * the session cookie from call to call. Before any login, the registerOrchastration action has to
 * redirect; after agent2 logs in, the page has to name the invocation URL under the session's own
 * id and the project's services, and no service under "/sales/". send keeps the last status in a
 * field and fails the test on any status of 400 or more.
 */
package SYSTEM.global.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import SYSTEM.HttpCall;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;

import org.junit.Test;

/**
 * The orchestration's registration on the started web application: the agent's session answers the
 * URL at which the orchestration invokes its services, and the project's WinFuse services.
 */
public class OrchestrationRegistrationIT {

	private int status;

	@Test
	public void theAgentsSessionGivesItsInvocationUrlAndServices() throws Exception {
		// A null store gives an in-memory cookie store, and ACCEPT_ALL keeps every cookie the
		// server sets.
		CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
		CookieHandler.setDefault(cookies);
		send("/Controller.jpf?action=registerOrchastration", null);
		// A 302 is below 400, so send lets it through and only this line checks it.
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
		HttpCall answer = HttpCall.send(path, form);
		status = answer.status;
		assertTrue(path, status < 400);
		return answer.body();
	}
}
