/*
 * Registers three agent sessions in a SessionManager and gives DefaultSupervisorManager a group of
 * three employees through a proxied SpvControllerDao, then checks which employees
 * getAllSupervisedUsers shows for sales and with what status text. The employee list comes from
 * the DAO and the statuses from the sessions: alice and bob have sessions, dave has none and shows
 * Offline, and carol has a session but is no employee of the group, so she is not shown. The
 * second half repeats the call with a fresh map of new user objects for the same names and checks
 * that getGeneralInformation counts each agent once.
 */
package com.soltario.jad.supervisor.model;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

import com.soltario.jad.rap.interfaces.CommonUser;
import com.soltario.jad.rap.provider.UsersManager;
import com.soltario.jad.supervisor.dao.interfaces.SpvControllerDao;
import com.soltario.jad.supervisor.entities.ManagedUser;
import com.soltario.session.AbstractManagedSession;
import com.soltario.session.ManagedSessionData;
import com.soltario.session.ManagedSessionSearchingCriteria;
import com.soltario.session.SessionManager;
import com.soltario.session.jad.CTIStatus;
import com.soltario.session.jad.WorkspaceManagedSessionData;
import com.soltario.session.web.HttpManagedSessionId;

/** The supervisor view finds the sessions of a group's agents and shows their CTI status. */
public class DefaultSupervisorManagerSessionsTest {

	/** A session whose refreshed data comes with the agent's groups and CTI status. */
	static class AgentSession extends AbstractManagedSession {
		private static final long serialVersionUID = 1L;
		/**
		 * The same object is returned by getSessionData and populateSessionData, so both see one
		 * set of values.
		 */
		final WorkspaceManagedSessionData data = new WorkspaceManagedSessionData();
		final List<String> groups;
		final CTIStatus status;

		/**
		 * Only the session id and agent name are set here; groups and CTI status are set on the
		 * data only when populateSessionData runs.
		 */
		AgentSession(String agent, CTIStatus status, String... groups) {
			data.setId(new HttpManagedSessionId(agent + "-session"));
			data.setAgentName(agent);
			this.status = status;
			this.groups = Arrays.asList(groups);
		}

		public WorkspaceManagedSessionData getSessionData() {
			return data;
		}

		/**
		 * Gives no searching criteria.
		 */
		public ManagedSessionSearchingCriteria getSessionSearchingCriteria() {
			return null;
		}

		/**
		 * Copies the groups and status given to the constructor into the shared data and returns
		 * it.
		 */
		public ManagedSessionData populateSessionData() {
			data.setAgentGroups(groups);
			data.setCtiStatus(status);
			return data;
		}

		/**
		 * Ending the session does nothing here.
		 */
		public void terminate(String status) {
		}
	}

	/**
	 * Each method of the proxy answers the value stored under its name, or null when none is
	 * stored; a null answer for a primitive return type makes the proxy throw
	 * NullPointerException.
	 */
	private static <T> T proxy(Class<T> type, Map<String, Object> answers) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(p, method, args) -> answers.get(method.getName())));
	}

	/**
	 * The display name is the upper-cased name, so name and display name differ.
	 */
	private static CommonUser user(String name) {
		Map<String, Object> answers = new HashMap<String, Object>();
		answers.put("getName", name);
		answers.put("getDisplayName", name.toUpperCase());
		return proxy(CommonUser.class, answers);
	}

	@Test
	public void showsTheGroupsAgentsWithTheirCtiStatusAndTheOthersOffline() {
		SessionManager sessionManager = new SessionManager();
		sessionManager.registerManagedSession(new AgentSession("alice", CTIStatus.InCall, "sales"));
		sessionManager.registerManagedSession(new AgentSession("bob", CTIStatus.ManualACW, "support", "sales"));
		sessionManager.registerManagedSession(new AgentSession("carol", CTIStatus.Ready, "support"));

		Map<String, CommonUser> employees = new HashMap<String, CommonUser>();
		for (String name : new String[] { "alice", "bob", "dave" }) {
			employees.put(name, user(name));
		}
		Map<String, Object> dao = new HashMap<String, Object>();
		dao.put("getGroupEmployees", employees);
		Map<String, Object> users = new HashMap<String, Object>();
		// getGroupEmployees answers the same map whatever group is asked, and the current user is
		// supervisor.
		users.put("getCurrentUserName", "supervisor");

		DefaultSupervisorManager manager = new DefaultSupervisorManager();
		manager.setSessionManager(sessionManager);
		manager.setSpvController(proxy(SpvControllerDao.class, dao));
		manager.setUsersManager(proxy(UsersManager.class, users));

		Map<String, String> shown = new TreeMap<String, String>();
		for (ManagedUser user : manager.getAllSupervisedUsers("sales")) {
			shown.put(user.getName(), user.getStatus());
		}
		Map<String, String> expected = new TreeMap<String, String>();
		// InCall shows as "In call", ManualACW as "After call work", and an employee without a
		// session as "Offline".
		expected.put("alice", "In call");
		expected.put("bob", "After call work");
		expected.put("dave", "Offline");
		assertEquals(expected, shown);

		// asked again at once (the DAO answers a new map each time), the summary still counts each agent once
		Map<String, CommonUser> again = new HashMap<String, CommonUser>();
		for (String name : new String[] { "alice", "bob", "dave" }) {
			again.put(name, user(name));
		}
		// The DAO now answers a new map holding new user proxies under the same three names.
		dao.put("getGroupEmployees", again);
		manager.getAllSupervisedUsers("sales");
		SummaryInfo summary = manager.getGeneralInformation("sales");
		// Three agents (alice, bob, dave), one in call (alice) and one in after-call work (bob),
		// even after two calls for the group.
		assertEquals(3, summary.getNumberOfAgents());
		assertEquals(1, summary.getNumberOfAgentsInCall());
		assertEquals(1, summary.getNumberOfAgentsAfterCallWork());
	}
}
