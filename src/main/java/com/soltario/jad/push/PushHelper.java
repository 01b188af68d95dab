/*
 * Sends push messages to subscribers over a JMS topic and records each one in the debug log and
 * the session dump. The publishMessage family opens a JNDI context and reads the connection
 * factory and topic names from Spring beans. It then publishes an ObjectMessage whose correlation
 * id and destination property name the recipient. Group and agent targets are built by adding the
 * group_ or agent_ prefix, and ALL is the broadcast destination. The pushMessage variants hand the
 * work to PushPublisher with an HttpSession. constructGroupsBasedSelector builds the matching
 * selector clauses for an agent's groups.
 */
package com.soltario.jad.push;

import com.soltario.jad.JadConstants;
import com.soltario.jad.core.ServletContextHolder;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.rap.provider.GroupsProvider;
import com.soltario.logging.sessionDump.events.DumpEvent;
import com.soltario.logging.sessionDump.events.DumpEventsStorageUtils;

import java.io.Serializable;
import java.util.List;

import javax.jms.DeliveryMode;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.json.JSONObject;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 *
 * PushHelper is a static class with convenience (Helper) methods for
 * performing push notifications
 *
 */
public class PushHelper implements  JadConstants, PushErrors {
	public static final String ALL_PROJECTS_DESTINATION = "ALL";
	public final static String GROUP_PREFIX = "group_";
	public final static String AGENT_PREFIX = "agent_";
	
	/**
	 * Destinations are plain strings. For example, group sales becomes group_sales, the same form
	 * that constructGroupsBasedSelector matches.
	 */
	public static void publishMessageToGroup(String groupName, String keyword, Serializable data) throws Exception {
		publishMessage(GROUP_PREFIX + groupName, keyword, data);
	}
	
	public static void publishMessageToAll(String keyword, Serializable data) throws Exception {
		publishMessage(ALL_PROJECTS_DESTINATION, keyword, data);
	}
	
	public static void publishMessageToAgent(String agentName, String keyword, Serializable data) throws Exception {
		publishMessage(AGENT_PREFIX + agentName, keyword, data);
	}
	
	/**
	 * Uses the same destinations as the publishMessageTo methods, but publishes through
	 * PushPublisher for the given session and logs under that session's id rather than under the
	 * destination.
	 */
	public static void pushMessageToGroup(HttpSession session, String groupName, String keyword, Serializable data) throws Exception {
		PushPublisher.publishMessage(session, GROUP_PREFIX + groupName, keyword, data);
		logPushMessage(session.getId(), keyword, data);
	}
	
	public static void pushMessageToAll(HttpSession session, String keyword, Serializable data) throws Exception {
		PushPublisher.publishMessage(session, ALL_PROJECTS_DESTINATION, keyword, data);
		logPushMessage(session.getId(), keyword, data);
	}
	
	public static void pushMessageToAgent(HttpSession session, String agentName, String keyword, Serializable data) throws Exception {
		PushPublisher.publishMessage(session, AGENT_PREFIX + agentName, keyword, data);
		logPushMessage(session.getId(), keyword, data);
	}
	
	/**
	 * Publish a message destined to a specific project (all of the agents
	 * subscribed to that project).
	 *
	 * @param destination
	 * @param keyword
	 * @param data
	 * @throws Exception
	 */
	public static void publishMessage(String destination, String keyword, Serializable data) throws Exception {
		// The context is created on each call and closed in finally, so it is released even when
		// publishing throws.
		InitialContext ctx = new InitialContext();
		try {
			publishMessage(ctx, destination, keyword, data);
		} finally {
			ctx.close();
		}
	}

    /**
     * Publish a message destined to a specific project (all of the agents
     * subscribed to that project).
     *
     * @param destination
     * @param keyword
     * @param json
     * @throws Exception
     */
	public static void publishMessage(String destination, String keyword, JSONObject json) throws Exception {
		// The message is built here, so the Context overload receives a PushMessage and sends it
		// without wrapping it a second time.
		PushMessage message = new PushMessage(keyword, json);
		InitialContext ctx = new InitialContext();
		try {
			publishMessage(ctx, destination, keyword, message);
		} finally {
			ctx.close();
		}
	}

	/**
	 * sessionId is the destination string, such as group_sales or ALL, optionally followed by '!'
	 * and further text. The Spring beans jmsFactoryJndiName and topicJndiName must hold JNDI
	 * names, and a failed lookup throws before any connection opens.
	 */
	public static void publishMessage(Context ctx, String sessionId, String keyword, Serializable data) throws Exception {
		
		ApplicationContext applicationContext = ServletContextHolder.getApplicationContext();
		String jmsFactoryJndiBeanName = (String) applicationContext.getBean("jmsFactoryJndiName");
		TopicConnectionFactory tconFactory = (TopicConnectionFactory) ctx.lookup(jmsFactoryJndiBeanName);

		// Only the connection is closed in finally. Under JMS, closing a connection also closes
		// its sessions and publishers, so they are released on the exception path too.
		TopicConnection tcon = tconFactory.createTopicConnection();
		try {
		// The session is non-transacted with automatic acknowledgement, so publish sends
		// immediately and needs no commit step.
		TopicSession tsession = tcon.createTopicSession(false, TopicSession.AUTO_ACKNOWLEDGE);

		String pushJndiBeanName = (String) applicationContext.getBean("topicJndiName");
		Topic topic = (Topic) ctx.lookup(pushJndiBeanName);

		TopicPublisher tpub = tsession.createPublisher(topic);

		ObjectMessage m = tsession.createObjectMessage();

		// the destination is the part of the id before the first '!'
		int index = sessionId.indexOf('!');
		// Example: "abc!42" gives "abc", while "abc" and "!abc" stay unchanged because indexOf
		// returns -1 or 0 for them.
		String destination = index > 0 ? sessionId.substring(0, index) : sessionId;
		m.setStringProperty("destination", destination);
		// The same value goes into both the property and the correlation id, and the selectors
		// built by constructGroupsBasedSelector match on JMSCorrelationID.
		m.setJMSCorrelationID(destination);

		// The JSONObject overload hands over its PushMessage ready made.
		PushMessage message = (data instanceof PushMessage) ? (PushMessage) data : new PushMessage(keyword, data);
		tcon.start();

		m.setObject(message);
		// Non-persistent delivery with a 30000 ms time to live, so the provider may lose the
		// message on failure and discards it if it is still undelivered after 30 seconds.
		tpub.publish(m, DeliveryMode.NON_PERSISTENT, Message.DEFAULT_PRIORITY, 30000);
		tpub.close();

		tsession.close();
		} finally {
			tcon.close();
		}
		// Runs only when publishing succeeded. data must be non-null, because logPushMessage calls
		// its toString.
		logPushMessage(sessionId, keyword, data);
	}

	/**
	 * request.getSession() creates a session if the request had none, so a session id is always
	 * available. Failures are logged with code PSH20003 and the keyword, then rethrown unchanged.
	 */
	public static void pushMessage(HttpServletRequest request, String keyword, Serializable data) throws Exception {
		try {
			HttpSession session = request.getSession();
			pushMessage(session, keyword, data);
		} catch (Exception ex) {
			LogWrapper.error(PSH20003, ex, keyword);
			throw ex;
		}
	}

	public static void pushMessage(HttpSession session, String keyword, Serializable data) throws Exception {
		String sessionId = session.getId();
		PushPublisher.publishMessage(session, sessionId, keyword, data);
		logPushMessage(sessionId, keyword, data);
	}

	private static void logPushMessage(String sessionId, String keyword, Serializable data) {
		// Writes the same text to the debug log and to the session dump stored under sessionId;
		// null data throws NullPointerException.
		LogWrapper.debug("publishMessage to " + sessionId + " with keyword " + keyword + " and data " + data.toString());
		DumpEvent event = new DumpEvent("push messages", "a push message was sent to " + sessionId + " with keyword " + keyword + " and data " + data.toString());
		DumpEventsStorageUtils.notifySessionDump(sessionId, event);
	}

	/**
	 * Each returned clause begins with OR, so the result forms a valid selector only after another
	 * condition. An agent with no groups, or a null group list, yields an empty string.
	 */
	public static String constructGroupsBasedSelector(HttpServletRequest request, String agentName) {
		ApplicationContext applicationContext = WebApplicationContextUtils.getWebApplicationContext(request.getSession().getServletContext());
		GroupsProvider groupsProvider = (GroupsProvider) applicationContext.getBean("groupsProvider");
		List<String> groups = groupsProvider.getGroupsForAgent(agentName);
		String selector = "";
		if (groups == null || groups.size() == 0) {
			return selector;
		}
		for (String groupName : groups) {
			selector += " OR (JMSCorrelationID = '";
			selector += GROUP_PREFIX;
			// Single quotes are doubled, as JMS selector string literals require. Example: groups
			// a and b'c give " OR (JMSCorrelationID = 'group_a') OR (JMSCorrelationID =
			// 'group_b''c')".
			selector += groupName.replace("'", "''");
			selector += "')";
		}
		return selector;
	}
}
