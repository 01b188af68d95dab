/*
 * Takes one e-mail work item through the application and the gateway's REST paths in order, as
 * agent2 with the CTIProfile cookie SIMULATOR. The simulator's incoming-email event returns the
 * item's id, and every later path embeds it: bare in the application's paths, with a C- or I-
 * prefix in others. Fixed sleeps give the asynchronous events time to arrive before the next step.
 */
package SYSTEM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;

import org.junit.Test;

/**
 * The resources of a work item through the started web application and the CTI gateway's REST paths: an
 * autotext stored at the gateway and read by the agent, a file attached, read and deleted, and the notes
 * of an e-mail that the gateway gets when the agent completes it.
 */
public class MediaResourcesIT {

	/**
	 * Prefix of the gateway's own REST paths on the same server, used to check what the gateway
	 * holds.
	 */
	private static final String GATEWAY = "/CTIGateway/rest";

	private int status;

	@Test
	public void autotextFileAndNotesOfAnEmailMakeTheRoundTripToTheGateway() throws Exception {
		CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
		HttpCookie profile = new HttpCookie("CTIProfile", "SIMULATOR");
		profile.setPath("/");
		// Added for BASE's URI before any request, so even the first GET carries the profile.
		cookies.getCookieStore().add(new URI(HttpCall.BASE), profile);
		CookieHandler.setDefault(cookies);
		send("GET", "/Controller.jpf", null, null);
		send("POST", "/j_spring_security_check", "application/x-www-form-urlencoded", "j_username=agent2&j_password=agent2");
		assertTrue(send("GET", "/Controller.jpf", null, null).contains("agent2"));

		// Stores the autotext directly at the gateway; the GET below must read it back through the
		// application.
		send("PUT", GATEWAY + "/emcConfigurationServices/email/autotext/Greetings/hello/Opening", "text/plain", "Dear customer,");
		String autotext = send("GET", "/rest/resource/email/autotext/Greetings?sessionId=s", null, null);
		assertTrue(autotext, autotext.contains("\"value\":\"Dear customer,\""));

		String email = send("GET", "/CTIGatewaySimulator?event=incomingEmail&extension=1002&from=a@example.com&subject=S&body=B", null, null);
		// Gives the e-mail event time to reach the agent before the item is answered.
		Thread.sleep(500);
		send("POST", "/rest/media/buttonClicked.json?operation=answerEmail&uniqueId=" + email, "application/json", "{}");
		Thread.sleep(500);

		String boundary = "b0undary";
		String upload = send("POST", "/rest/file/" + email, "multipart/form-data; boundary=" + boundary, "--" + boundary
				+ "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.txt\"\r\n\r\nattached\r\n--" + boundary + "--\r\n");
		assertTrue(upload, upload.contains("success:true") && upload.contains("\"FileId\""));
		// Pulls out the FileId value, e.g. ..."FileId":"f9"... gives f9; the id then builds the
		// read and delete paths.
		String fileId = upload.replaceAll(".*\"FileId\":\"([^\"]*)\".*", "$1");
		assertEquals("attached", send("GET", "/rest/file/" + email + "/" + fileId + "/a.txt", null, null));
		send("DELETE", "/rest/file/" + email + "/" + fileId + "/a.txt", null, null);
		// After the delete, the gateway's copy under the C- prefixed id must answer 404.
		send("GET", GATEWAY + "/file/C-" + email + "/" + fileId + "/a.txt", null, null);
		assertEquals(404, status);

		assertEquals("NotesUpdated", send("POST", "/rest/emc/CustomerDataService/update/email/I-" + email, "application/json",
				"{\"id\":\"N1\",\"key\":\"note\",\"topic\":\"Billing\",\"data\":\"Called back\"}"));
		// An unknown item id gets the failure text in the body rather than an HTTP error status.
		assertEquals("NotesUpdateFailed", send("POST", "/rest/emc/CustomerDataService/update/email/unknown", "application/json",
				"{\"id\":\"N2\"}"));
		send("POST", "/rest/media/buttonClicked.json?operation=completeEmail&uniqueId=" + email, "application/json",
				"{\"completionStatus\":\"Successful\"}");
		// The notes saved earlier must have reached the gateway once the item was completed.
		String notes = send("GET", GATEWAY + "/emc/CustomerDataService/email/C-" + email, null, null);
		assertTrue(notes, notes.contains("\"Data\":\"Called back\""));
		send("GET", "/Controller.jpf?logout=1", null, null);
	}

	private String send(String method, String path, String contentType, String body) throws Exception {
		// The status is kept only for the 404 check.
		HttpCall answer = HttpCall.send(method, path, contentType, body);
		status = answer.status;
		return answer.body();
	}
}
