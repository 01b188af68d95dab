/*
 * Drives the running application over HTTP the way a browser would. Every request goes through
 * send, so status and location always hold the latest answer. Each test starts with an empty
 * cookie jar from newBrowser, so no session carries over between tests. Login is a form post whose
 * 302 redirect is checked rather than followed. The push checks poll the delivery servlet up to
 * three times and join the answers. The web-service test swaps the default cookie handler around
 * its SOAP calls and restores it afterwards, so the session can then be checked from the browser's
 * side.
 */
package SYSTEM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soltario.jad.ws.SoltarioServiceClient;
import com.soltario.ws.WebServiceHeader;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.CookiePolicy;

import javax.xml.ws.Holder;

import org.junit.Before;
import org.junit.Test;

/**
 * The agent's day through the started web application (jetty:start in the pre-integration-test
 * phase): login, the desktop, a push message to the agent and logout; the session as Interact's access token; an
 * outside caller's SOAP calls in the agent's session.
 */
public class DesktopLoginIT {

	/**
	 * Status code of the most recent request; every helper overwrites it, so an assertion on it
	 * must come right after the call it checks.
	 */
	private int status;
	/**
	 * Location header of the most recent request, null when the answer has none; the assertTrue
	 * calls use it as their failure message.
	 */
	private String location;

	@Before
	public void newBrowser() {
		// HttpURLConnection takes cookies from the JVM-wide default handler, so a new ACCEPT_ALL
		// manager here gives each test an empty store; without it a session logged in by an
		// earlier test would be reused.
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
	}

	@Test
	public void agentLogsInGetsPushMessageAndLogsOut() throws Exception {
		get("/Controller.jpf");
		// With no session yet, the desktop redirects to the login page.
		assertEquals(302, status);
		assertTrue(location, location.contains("/login.jsp"));

		// Spring Security's form-login endpoint; success also answers 302, here with a Location
		// ending in the desktop path.
		post("/j_spring_security_check", "j_username=agent1&j_password=agent1");
		assertEquals(302, status);
		assertTrue(location, location.endsWith("/Controller.jpf"));

		String desktop = get("/Controller.jpf");
		assertEquals(desktop, 200, status);
		assertTrue(desktop, desktop.contains("agent1"));

		String codes = get("/rest/agentDisposition/getAllCodes.json?onlyFirstLevel=false");
		assertTrue(codes, codes.contains("totalCount"));
		assertTrue("only the program's own classes are sent", get("/SynchJsonObjectRequestServlet?objectType=java.util.Date").startsWith("error creating response"));

		assertEquals("success", get("/rest/testPortlet/sendPushMessage.json?key=hello&data=world"));
		// The browser polls again and again; the messages held since the login come first.
		String pushed = "";
		// Stops once the key has arrived or after three polls; the answers are concatenated, so
		// hello and world may be found in different polls.
		for (int poll = 0; poll < 3 && !pushed.contains("hello"); poll++) {
			pushed += get("/PushDeliveryServlet");
			assertEquals(200, status);
		}
		assertTrue(pushed, pushed.contains("hello") && pushed.contains("world"));

		get("/Controller.jpf?logout=1");
		assertEquals(200, status);
		get("/Controller.jpf");
		assertEquals("after logout the session is gone", 302, status);
	}

	@Test
	public void interactValidatesTheSessionIdAsAccessTokenAndProxiesInteractions() throws Exception {
		post("/j_spring_security_check", "j_username=agent1&j_password=agent1");
		get("/Controller.jpf");
		// The session id is the access token; the validate call passes it upper-cased, so the
		// agent is found only if the lookup ignores case.
		String token = sessionId();
		String validated = get("/rest/interact/validate?access-token=" + token.toUpperCase());
		assertTrue(validated, validated.contains("\"agentName\":\"agent1\""));
		assertEquals("a bad token finds no agent", "", get("/rest/interact/validate?access-token=bad" + token));

		String url = HttpCall.BASE + "/rest/interact/validate?access-token=" + token;
		// The endpoint is handed the full validate URL; both bodies are compared upper-cased, so a
		// difference of case alone does not fail the check.
		String proxied = send("/rest/interactInformation/interactions", "{\"url\":\"" + url + "\",\"tenantId\":\"tenant1\"}", "application/json");
		assertEquals(validated.toUpperCase(), proxied.toUpperCase());
		// The same URL with the host written as an IP address, textually different from the
		// configured host, so the endpoint must answer 500.
		send("/rest/interactInformation/interactions", "{\"url\":\"" + url.replace("localhost", "127.0.0.1") + "\",\"tenantId\":\"tenant1\"}", "application/json");
		assertEquals("only the Interact host of the settings is asked", 500, status);
		get("/Controller.jpf?logout=1");
	}

	@Test
	public void outsideCallerPushesToTheAgentSessionNamedInTheHeaderAndReleasesIt() throws Exception {
		post("/j_spring_security_check", "j_username=agent1&j_password=agent1");
		get("/Controller.jpf");
		WebServiceHeader header = new WebServiceHeader();
		header.setSessionId(sessionId());
		SoltarioServiceClient client = new SoltarioServiceClient();
		client.setUrl(HttpCall.BASE + "/SoltarioService");
		// The browser's handler is kept so that its session cookies can be put back after the SOAP
		// calls.
		CookieHandler browser = CookieHandler.getDefault();
		CookieHandler.setDefault(new CookieManager()); // the outside caller has no cookie of the agent's

		// The session is named only in the header; the asserts below expect pushMessage to arrive
		// with its keyword and raw JSON, and ShowTab to arrive as keyword switchToTab with the tab
		// name as data.
		client.pushMessage(new Holder<WebServiceHeader>(header), "fromProcess", "{\"order\":42}");
		client.ShowTab(new Holder<WebServiceHeader>(header), "tab7");
		CookieHandler.setDefault(browser);
		String pushed = "";
		// Polls until tab7, the later of the two pushes, has come, or three times.
		for (int poll = 0; poll < 3 && !pushed.contains("tab7"); poll++) {
			pushed += get("/PushDeliveryServlet");
		}
		assertTrue(pushed, pushed.contains("{\"data\":{\"order\":42},\"keyword\":\"fromProcess\"}"));
		assertTrue(pushed, pushed.contains("{\"data\":\"tab7\",\"keyword\":\"switchToTab\"}"));

		// releaseSession is also sent without the browser's cookies, so the session it ends can
		// only be the one named in the header.
		CookieHandler.setDefault(new CookieManager());
		client.releaseSession(new Holder<WebServiceHeader>(header));
		CookieHandler.setDefault(browser);
		get("/Controller.jpf");
		assertEquals("the released session is gone", 302, status);
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		post("/j_spring_security_check", "j_username=agent1&j_password=wrong");
		// A failed login still redirects, to a URL containing error, and leaves no authenticated
		// session, as the next request shows.
		assertEquals(302, status);
		assertTrue(location, location.contains("error"));
		get("/Controller.jpf");
		assertEquals(302, status);
	}

	/** The id of the browser's session, without the node suffix of the cookie. */
	private static String sessionId() {
		// The cast holds only while a CookieManager, such as newBrowser's, is the default handler.
		for (HttpCookie cookie : ((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies()) {
			if (cookie.getName().equals("JSESSIONID")) {
				// Cuts everything from the first dot, e.g. abc123.node0 becomes abc123; a value
				// without a dot is returned whole.
				return cookie.getValue().replaceFirst("\\..*", "");
			}
		}
		// Null when no JSESSIONID cookie has been set yet.
		return null;
	}

	private String get(String path) throws Exception {
		return send(path, null, null);
	}

	private String post(String path, String form) throws Exception {
		return send(path, form, "application/x-www-form-urlencoded");
	}

	private String send(String path, String form, String contentType) throws Exception {
		// A null form gives a GET with no body; otherwise the form is POSTed with the given
		// content type.
		HttpCall answer = HttpCall.send(form == null ? "GET" : "POST", path, contentType, form);
		status = answer.status;
		location = answer.location;
		return answer.body();
	}
}
