/*
 * Plays several users at once. Each is a Browser with its own CookieManager, made the JVM-wide
 * default just before each of its requests, so calls by different users can interleave in one
 * test. A Browser logs in when it is built and fails the test on any answer of 400 or above.
 * Server events are read from the push servlet: pollFor and pollUntil retry up to ten times and
 * report whether the text came. The task and message helpers build JSON and URL-encode it for form
 * posts.
 */
package SYSTEM;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * The supervisor, the agent tasks, the broadcast messages and the smart pad through the started web
 * application (jetty:start), with agent1, agent2 and supervisor1 each in a browser of their own.
 */
public class TeamworkIT {

	@Test
	public void supervisorSeesTheLoggedInAgentAndGivesHimATask() throws Exception {
		Browser supervisor = new Browser("supervisor1");
		Browser agent = new Browser("agent1");
		supervisor.poll();
		agent.poll();

		String users = supervisor.get("/rest/supervisor/getSupervisedUsers.json?group=AgentGroup&start=0&limit=10&sort=name&dir=asc");
		// agent1 shows as Online because it logged in above; AgentGroup must hold two agents,
		// agent1 and agent2.
		assertTrue(users, users.contains("\"name\":\"agent1\",\"ufn\":\"agent1\",\"group\":\"AgentGroup\",\"status\":\"Online\""));
		assertTrue(users, users.contains("\"totalCount\":2") && users.contains("\"name\":\"agent2\""));
		String summary = supervisor.get("/rest/supervisor/getGeneralInformation.json?group=AgentGroup");
		assertTrue(summary, summary.contains("\"numberOfAgents\":2"));

		// Due 86400000 ms, one day, from now with no reminder; the supervisor names the agent in
		// the task.
		supervisor.post("/rest/supervisorTasks/add.json", "agentTask=" + task("agent1", "Call the customer back", 86400000L, 0));
		// The assigned agent and the supervisor are each pushed TASK_ADDED.
		assertTrue(agent.pollFor("TASK_ADDED"));
		assertTrue(supervisor.pollFor("TASK_ADDED"));
		// %2B00:00 is +00:00 URL-encoded, so the dates are given for GMT.
		assertTrue(supervisor.get("/rest/supervisorTasks/load.json?agentName=agent1&agentGMTOffset=%2B00:00").contains("Call the customer back"));
		agent.logout();
		supervisor.logout();
	}

	@Test
	public void anAgentsTaskRemindsAndBecomesDue() throws Exception {
		Browser agent = new Browser("agent2");
		agent.poll();
		// No agentName, so the task is the agent's own. A reminder 5 minutes before a due time
		// 3000 ms away already lies in the past, so TASK_REMINDER and then TASK_BECAME_DUE must
		// both come within the ten polls.
		agent.post("/rest/taskManager/add.json", "agentTask=" + task(null, "Send the contract", 3000L, 5));
		assertTrue(agent.pollFor("TASK_ADDED", "TASK_REMINDER", "TASK_BECAME_DUE"));
		assertTrue(agent.get("/rest/taskManager/load.json?tasksViewMode=TEAM&agentGMTOffset=%2B00:00").contains("Send the contract"));
		assertTrue(agent.get("/rest/taskManager/getAgentTeamMembers.json").contains("\"name\":\"agent1\""));
		agent.logout();
	}

	@Test
	public void aGroupsMessageReachesOnlyTheGroupAndAReadOnceMessageGoesWhenRead() throws Exception {
		Browser supervisor = new Browser("supervisor1");
		Browser agent = new Browser("agent1");
		supervisor.poll();
		agent.poll();
		// A read-once message to ALL and a plain one for AgentGroup only; both expire an hour from
		// now.
		supervisor.post("/rest/messaging/update.json", "start=0&limit=10&sort=id&dir=asc&object=" + message("Maintenance at six", "ALL", "", true));
		supervisor.post("/rest/messaging/update.json", "start=0&limit=10&sort=id&dir=asc&object=" + message("The new greeting", "GROUP", "AgentGroup", false));
		// The agent is told of the new messages by an UPDATE_NOTIFICATION push.
		assertTrue(agent.pollFor("UPDATE_NOTIFICATION"));

		String inbox = agent.get("/rest/messaging/loadUserMessages.json?destination=board&userGMTOffset=%2B00:00");
		assertTrue(inbox, inbox.contains("Maintenance at six") && inbox.contains("The new greeting"));
		String supervisorsInbox = supervisor.get("/rest/messaging/loadUserMessages.json?destination=board&userGMTOffset=%2B00:00");
		assertTrue(supervisorsInbox, supervisorsInbox.contains("Maintenance at six"));
		// The group message must not reach the supervisor's board.
		assertFalse(supervisorsInbox, supervisorsInbox.contains("The new greeting"));

		// (?s) lets .* cross line breaks; the lazy .*? takes the first id after the subject, e.g.
		// ..."subject":"Maintenance at six","id":12... gives 12, so this depends on id following
		// subject.
		String id = inbox.replaceAll("(?s).*\"subject\":\"Maintenance at six\".*?\"id\":(\\d+).*", "$1");
		// Marking the read-once message as read must take it off this agent's board.
		agent.get("/rest/messaging/markMessageAsRead.json?userGMTOffset=%2B00:00&readMessageId=" + id);
		assertFalse(agent.get("/rest/messaging/loadUserMessages.json?destination=board&userGMTOffset=%2B00:00").contains("Maintenance at six"));
		agent.logout();
		supervisor.logout();
	}

	@Test
	public void aDailyMessageReadByOneAgentShowsAgainTheNextDayAndStaysForTheOthers() throws Exception {
		Browser supervisor = new Browser("supervisor1");
		Browser agent = new Browser("agent1");
		// Activation twelve hours back and expiry three days ahead keep the message active for
		// both today's check and the next day's.
		long now = System.currentTimeMillis();
		supervisor.post("/rest/messaging/update.json", "start=0&limit=10&sort=id&dir=asc&object=" + URLEncoder.encode("{\"subject\":\"Daily stand-up\",\"content\":\"-\","
				+ "\"recipientType\":\"ALL\",\"groups\":\"\",\"showOnMessageBoard\":true,\"readOnce\":true,\"repeating\":true,\"repeatingPeriodType\":\"ONE_DAY\","
				+ "\"activationDate\":{\"time\":" + (now - 12 * 3600000L) + "},\"expiryDate\":{\"time\":" + (now + 3 * 86400000L) + "}}", "UTF-8"));
		String inbox = agent.get("/rest/messaging/loadUserMessages.json?destination=board&userGMTOffset=%2B00:00");
		String id = inbox.replaceAll("(?s).*\"subject\":\"Daily stand-up\".*?\"id\":(\\d+).*", "$1");
		agent.get("/rest/messaging/markMessageAsRead.json?userGMTOffset=%2B00:00&readMessageId=" + id);
		assertFalse(agent.get("/rest/messaging/loadUserMessages.json?destination=board&userGMTOffset=%2B00:00").contains("Daily stand-up"));

		// fourteen hours ahead, the agent's next day has begun: the message shows again, and only his reading of it went
		assertTrue(agent.get("/rest/messaging/loadUserMessages.json?destination=board&userGMTOffset=%2B14:00").contains("Daily stand-up"));
		assertTrue(supervisor.get("/rest/messaging/loadUserMessages.json?destination=board&userGMTOffset=%2B00:00").contains("Daily stand-up"));
		agent.logout();
		supervisor.logout();
	}

	@Test
	public void theSmartPadKeepsAnEntryAndOffersANewEmptyOne() throws Exception {
		Browser agent = new Browser("agent2");
		assertTrue(agent.get("/rest/smartPad/loadShortcuts.json").contains("Ctrl+Alt+S"));
		String entries = agent.get("/rest/smartPad/loadEntries.json");
		// Finds the id of the blank entry (empty name) the pad offers; the saved entry reuses that
		// id.
		String empty = entries.replaceAll("(?s).*\"name\":\"\",\"id\":(\\d+).*", "$1");
		agent.post("/rest/smartPad/saveEntry.json", "smartPadJSONEntry=" + URLEncoder.encode("{\"id\":" + empty + ",\"name\":\"Account\",\"value\":\"4711\",\"userDefined\":true}", "UTF-8"));
		entries = agent.get("/rest/smartPad/loadEntries.json");
		// The entry keeps the blank's id, and the next assert requires a new blank entry beside
		// it.
		assertTrue(entries, entries.contains("\"name\":\"Account\",\"id\":" + empty + ",\"value\":\"4711\""));
		assertTrue(entries, entries.contains("\"name\":\"\""));
		agent.logout();
	}

	@Test
	public void theSmartPadOfACallComesWithTheCallTransferredToAnotherAgent() throws Exception {
		// Both agents carry the CTIProfile cookie SIMULATOR, so they work on the simulated switch.
		Browser from = new Browser("agent1", "SIMULATOR");
		Browser to = new Browser("agent2", "SIMULATOR");
		for (Browser agent : new Browser[] { from, to }) {
			// Each agent's CTI portlet is initialised and set ready before the call comes.
			agent.post(CTI, "action=finishInit");
			agent.post(CTI, "action=clickButton&operation=ready");
		}
		String entries = from.get("/rest/smartPad/loadEntries.json");
		String empty = entries.replaceAll("(?s).*\"name\":\"\",\"id\":(\\d+).*", "$1");
		// transfer:true marks the entry to travel with a transferred call.
		from.post("/rest/smartPad/saveEntry.json", "smartPadJSONEntry=" + URLEncoder.encode("{\"id\":" + empty
				+ ",\"name\":\"Order\",\"value\":\"A-77\",\"userDefined\":true,\"transfer\":true}", "UTF-8"));

		from.get("/CTIGatewaySimulator?event=incomingCall&extension=1001&ani=5551234&dnis=8000");
		assertTrue(from.pollUntil("ringingState"));
		from.post(CTI, "action=clickButton&operation=answer");
		assertTrue(from.pollUntil("firstIncallState"));
		// Cold transfer to extension 1002.
		from.post(CTI, "action=clickButton&operation=coldTransfer&dn=1002");
		// the call rings at agent2 with the key of the saved data; agent2's smart pad reloads with it
		assertTrue(to.pollUntil("smartPadReloadEntries"));
		entries = to.get("/rest/smartPad/loadEntries.json");
		assertTrue(entries, entries.contains("\"name\":\"Order\"") && entries.contains("\"value\":\"A-77\""));
		from.logout();
		to.logout();
	}

	@Test
	public void anAgentWhoEndsItsDispositionInACallOfAnotherAgentIsReadyWhenThatCallEnds() throws Exception {
		Browser agent = new Browser("agent1", "SIMULATOR");
		Browser caller = new Browser("agent2", "SIMULATOR");
		for (Browser each : new Browser[] { agent, caller }) {
			each.post(CTI, "action=finishInit");
			each.post(CTI, "action=clickButton&operation=ready");
		}
		agent.get("/CTIGatewaySimulator?event=incomingCall&extension=1001&ani=5551234&dnis=8000");
		assertTrue(agent.pollUntil("ringingState"));
		agent.post(CTI, "action=clickButton&operation=answer");
		assertTrue(agent.pollUntil("firstIncallState"));
		// Ending the call puts agent1 into disposition.
		agent.post(CTI, "action=clickButton&operation=end");
		assertTrue(agent.pollUntil("dispositionState"));

		// A call to agent1 while it is still in disposition.
		caller.post(CTI, "action=clickButton&operation=dial&dn=1001");
		assertTrue(agent.pollUntil("dispositionRingingState"));
		agent.post(CTI, "action=clickButton&operation=answer");
		assertTrue(agent.pollUntil("dispositionWithCallState"));
		// The disposition is ended while the second call is still up; the agent must reach ready
		// only once that call ends.
		agent.post(CTI, "action=endDisposition");
		// Lets the end of the disposition settle before the caller hangs up.
		Thread.sleep(1000);
		caller.post(CTI, "action=clickButton&operation=end");
		// Matches the clientStateName field itself, so other pushed text naming readyState does
		// not count.
		assertTrue(agent.pollUntil("\"clientStateName\":\"readyState\""));
		agent.logout();
		caller.logout();
	}

	@Test
	public void theTickerShowsTheNewsFeedAndPushesAnItemChangedInItAtTheNextRefresh() throws Exception {
		Browser agent = new Browser("agent2");
		assertTrue(agent.get("/Controller.jpf").contains("\"subject\":\"Holiday opening hours\""));
		// the start data's feed, read again every minute
		Path news = Paths.get("src/main/webapp/USER/resources/rss/news.xml");
		// The file's bytes are restored in finally even if the poll fails; otherwise the change
		// would stay in the source tree for later runs.
		byte[] original = Files.readAllBytes(news);
		try {
			Files.write(news, new String(original, "UTF-8").replace("16:00 on the 24th.", "15:00 on the 23rd.").getBytes("UTF-8"));
			// The escaped quotes match the item's text nested as a JSON string inside the push
			// message.
			assertTrue(agent.pollUntil("15:00 on the 23rd.\\\"}\",\"keyword\":\"RSSNotificationMessageUpdated\""));
		} finally {
			Files.write(news, original);
		}
		agent.logout();
	}

	/**
	 * Path of the CTI portlet's controller, which takes the action and operation form fields.
	 */
	private static final String CTI = "/SYSTEM/portlets/CTI/CTIController.jpf";

	/**
	 * Builds a task as URL-encoded JSON. A null agent leaves out agentName, and the due time is
	 * now plus dueInMillis, e.g. 86400000 gives one day ahead.
	 */
	private static String task(String agent, String description, long dueInMillis, int reminderMinutes) throws Exception {
		return URLEncoder.encode("{" + (agent == null ? "" : "\"agentName\":\"" + agent + "\",") + "\"description\":\"" + description
				+ "\",\"dueDateMilliseconds\":" + (System.currentTimeMillis() + dueInMillis) + ",\"reminderInMinutes\":" + reminderMinutes + "}", "UTF-8");
	}

	/**
	 * Builds a board message as URL-encoded JSON that expires 3600000 ms, one hour, after now;
	 * group fills the groups field.
	 */
	private static String message(String subject, String recipientType, String group, boolean readOnce) throws Exception {
		return URLEncoder.encode("{\"subject\":\"" + subject + "\",\"content\":\"-\",\"recipientType\":\"" + recipientType + "\",\"groups\":\"" + group
				+ "\",\"showOnMessageBoard\":true,\"readOnce\":" + readOnce + ",\"expiryDate\":{\"time\":" + (System.currentTimeMillis() + 3600000L) + "}}", "UTF-8");
	}

	/** A browser with its own cookies, logged in as the user; a second login of the user continues here. */
	private static class Browser {
		/**
		 * This user's cookie jar. send installs it as the default before every request, which
		 * keeps the user's session across calls.
		 */
		private final CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

		Browser(String user) throws Exception {
			this(user, null);
		}

		/** With a CTI profile, set (as the cookie CTIProfile) before the first request. */
		Browser(String user, String ctiProfile) throws Exception {
			if (ctiProfile != null) {
				HttpCookie profile = new HttpCookie("CTIProfile", ctiProfile);
				profile.setPath("/");
				cookies.getCookieStore().add(new URI(HttpCall.BASE), profile);
			}
			get("/Controller.jpf");
			post("/j_spring_security_check", "j_username=" + user + "&j_password=" + user);
			// Without the welcome text the user counts as logged in elsewhere; the duplicate-login
			// form is answered so the old session ends and this one goes on.
			if (!get("/Controller.jpf").contains("Welcome, " + user)) {
				post("/afterDuplicateLoginForm.do", "selectedOption=true&shouldTerminateOldSession=true");
				assertTrue(get("/Controller.jpf").contains("Welcome, " + user));
			}
		}

		String poll() throws Exception {
			return get("/PushDeliveryServlet");
		}

		/** Polls as the browser does, a few times, until the text has come. */
		boolean pollUntil(String text) throws Exception {
			// Each answer is checked on its own, not joined, so the text must come whole in one
			// poll; false after ten polls.
			for (int poll = 0; poll < 10; poll++) {
				if (poll().contains(text)) {
					return true;
				}
			}
			return false;
		}

		/** Polls as the browser does, a few times, until every keyword has come. */
		boolean pollFor(String... keywords) throws Exception {
			// The answers are joined, so the keywords may come in different polls.
			String pushed = "";
			for (int poll = 0; poll < 10; poll++) {
				pushed += poll();
				boolean all = true;
				for (String keyword : keywords) {
					// Matches the quoted keyword field, e.g. "keyword":"TASK_ADDED", not the bare
					// word.
					all &= pushed.contains("\"keyword\":\"" + keyword + "\"");
				}
				if (all) {
					return true;
				}
			}
			return false;
		}

		void logout() throws Exception {
			get("/Controller.jpf?logout=1");
		}

		String get(String path) throws Exception {
			return send(path, null);
		}

		String post(String path, String form) throws Exception {
			return send(path, form);
		}

		private String send(String path, String form) throws Exception {
			// Setting the default per request is what lets several Browsers share the one JVM-wide
			// handler.
			CookieHandler.setDefault(cookies);
			HttpCall answer = HttpCall.send(path, form);
			// Fails the test on any status of 400 or above, with path, status and body in the
			// message.
			assertTrue(path + " answered " + answer.status + ": " + answer.body(), answer.status < 400);
			return answer.body();
		}
	}
}
