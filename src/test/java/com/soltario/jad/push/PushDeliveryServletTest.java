/*
 * Runs PushDeliveryServlet against the push beans from WEB-INF/pushContext.xml, with a groups
 * provider that puts every agent in the group sales. A proxied ServletContext exposes that Spring
 * context as the root web application context, and ServletContextHolder is initialized with that
 * servlet context before the servlet. Each test builds map-backed sessions, starts a PushPublisher
 * per session, publishes through PushHelper, and polls the servlet with a fake GET whose written
 * body is the answer. @After stops the subscriber and publisher stored in each created session's
 * attributes.
 */
package com.soltario.jad.push;

import static org.junit.Assert.assertEquals;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.core.io.FileSystemResource;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

import com.soltario.jad.core.ServletContextHolder;
import com.soltario.jad.rap.provider.GroupsProvider;

/** Push over JMS (WEB-INF/pushContext.xml, jndi.properties): what is published for a session comes out of its delivery endpoint only. */
public class PushDeliveryServletTest {

	private final Map<String, Object> contextAttributes = new HashMap<String, Object>();
	private final ServletContext servletContext = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { ServletContext.class }, (proxy, method, args) -> method.getName().equals("getAttribute")
					? contextAttributes.get(args[0]) : null);
	private final List<Map<String, Object>> sessionsAttributes = new ArrayList<Map<String, Object>>();
	private final PushDeliveryServlet servlet = new PushDeliveryServlet();

	@Before
	public void context() throws Exception {
		StaticWebApplicationContext context = new StaticWebApplicationContext();
		new XmlBeanDefinitionReader(context).loadBeanDefinitions(new FileSystemResource("src/main/webapp/WEB-INF/pushContext.xml"));
		// Every agent is in sales, so the group message in the first test reaches agentSession.
		context.getBeanFactory().registerSingleton("groupsProvider", (GroupsProvider) agent -> Arrays.asList("sales"));
		context.refresh();
		// Stored under the standard root attribute, where lookups through the servlet context find
		// the Spring context.
		contextAttributes.put(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
		new ServletContextHolder().contextInitialized(new ServletContextEvent(servletContext));
		// Every init parameter the servlet reads comes back as "500".
		servlet.init((ServletConfig) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ServletConfig.class },
				(proxy, method, args) -> method.getName().equals("getInitParameter") ? "500" : null));
	}

	@After
	public void close() throws Exception {
		// Ends the push objects kept in each session under the servlet's and the publisher's
		// attribute keys.
		for (Map<String, Object> attributes : sessionsAttributes) {
			((PushSubscriber) attributes.get(PushDeliveryServlet.PUSH_SUBSCRIBER)).exit();
			((PushPublisher) attributes.get(PushPublisher.PUSH_PUBLISHER)).stop();
		}
	}

	private HttpSession session(String id) {
		Map<String, Object> attributes = new HashMap<String, Object>();
		sessionsAttributes.add(attributes);
		// getId gives the id that publishMessage uses as an address; any method not listed returns
		// null.
		return (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpSession.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getId":
						return id;
					case "getServletContext":
						return servletContext;
					case "getAttribute":
						return attributes.get(args[0]);
					case "setAttribute":
						attributes.put((String) args[0], args[1]);
						return null;
					default:
						return null;
					}
				});
	}

	/** A GET of the delivery endpoint by the agent (null: none logged in) of the session; answers the body. */
	private String poll(HttpSession session, String agent) throws Exception {
		StringWriter body = new StringWriter();
		PrintWriter writer = new PrintWriter(body);
		// Answers only method, session, remote user and an empty context path; everything else is
		// null.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getMethod":
						return "GET";
					case "getSession":
						return session;
					case "getRemoteUser":
						return agent;
					case "getContextPath":
						return "";
					default:
						return null;
					}
				});
		// The response only hands out the writer over the StringWriter, so the servlet's output is
		// all that is captured.
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletResponse.class }, (proxy, method, args) -> method.getName().equals("getWriter") ? writer : null);
		servlet.service(request, response);
		// Flushed so everything the servlet wrote is in the StringWriter before it is read.
		writer.flush();
		return body.toString();
	}

	@Test
	public void messagesOfASessionComeOutOfItsEndpointOnly() throws Exception {
		HttpSession agentSession = session("agentSession");
		HttpSession otherSession = session("otherSession");
		// As SYSTEM.Controller.begin: the session's publisher holds messages until the browser listens.
		PushPublisher.start(agentSession);
		PushHelper.pushMessage(agentSession, "favorites_updated", "favorites_updated");
		// A poll by another session with no agent logged in gets an empty JSON array and does not
		// take the agent's message.
		assertEquals("[]", poll(otherSession, null));
		// Each message comes out as an object with data and keyword, inside an array.
		assertEquals("[{\"data\":\"favorites_updated\",\"keyword\":\"favorites_updated\"}]", poll(agentSession, "agent1"));

		// Addressed by session id, so only otherSession should receive the dial message.
		PushHelper.publishMessage(otherSession.getId(), "testCTIAPI", "dial");
		// Reaches agentSession because agent1 is in sales; otherSession, polled with no agent, is
		// expected to get only the dial.
		PushHelper.publishMessageToGroup("sales", "update", "1,2");
		assertEquals("[{\"data\":\"1,2\",\"keyword\":\"update\"}]", poll(agentSession, "agent1"));
		assertEquals("[{\"data\":\"dial\",\"keyword\":\"testCTIAPI\"}]", poll(otherSession, null));
	}

	/**
	 * Serializable bean whose getter gives the JSON field name number.
	 */
	public static class Line implements Serializable {
		private static final long serialVersionUID = 1L;
		private final String number;

		Line(String number) {
			this.number = number;
		}

		public String getNumber() {
			return number;
		}
	}

	public static class Lines implements Serializable {
		private static final long serialVersionUID = 1L;

		public Line[] getLines() {
			return new Line[] { new Line("1001"), new Line("1002") };
		}
	}

	/**
	 * Its array holds a null element, to show how nulls are rendered.
	 */
	public static class Numbers implements Serializable {
		private static final long serialVersionUID = 1L;

		public String[] getNumbers() {
			return new String[] { "1001", null };
		}
	}

	@Test
	public void aBeanWithAnArrayOfStringsComesOutAsJson() throws Exception {
		HttpSession agentSession = session("agentSession");
		PushPublisher.start(agentSession);
		// An initial poll, whose answer is not checked, so the message goes to a session the
		// servlet has already served.
		poll(agentSession, "agent1");
		PushHelper.pushMessage(agentSession, "numbers", new Numbers());
		// The null entry stays as null in the JSON array instead of being dropped.
		assertEquals("[{\"data\":{\"numbers\":[\"1001\",null]},\"keyword\":\"numbers\"}]", poll(agentSession, "agent1"));
	}

	@Test
	public void aBeanWithAnArrayComesOutAsJson() throws Exception {
		HttpSession agentSession = session("agentSession");
		PushPublisher.start(agentSession);
		poll(agentSession, "agent1");
		PushHelper.pushMessage(agentSession, "lines", new Lines());
		// The nested beans in the array become JSON objects built from their getters.
		assertEquals("[{\"data\":{\"lines\":[{\"number\":\"1001\"},{\"number\":\"1002\"}]},\"keyword\":\"lines\"}]",
				poll(agentSession, "agent1"));
	}

	@Test
	public void aJsonObjectForOneAgentReachesThatAgentWithItsData() throws Exception {
		HttpSession agentSession = session("agentSession");
		HttpSession otherSession = session("otherSession");
		PushPublisher.start(agentSession);
		PushPublisher.start(otherSession);
		poll(agentSession, "agent1");
		// Each session is first served to its own agent, agent1 and agent2, before the
		// agent-addressed message is published.
		poll(otherSession, "agent2");
		// Addressed by AGENT_PREFIX plus the agent name; a JSONObject payload is delivered as the
		// object itself under data.
		PushHelper.publishMessage(PushHelper.AGENT_PREFIX + "agent1", "contacts", new JSONObject().put("name", "bob"));
		assertEquals("[{\"data\":{\"name\":\"bob\"},\"keyword\":\"contacts\"}]", poll(agentSession, "agent1"));
		// agent2's session receives nothing from the message for agent1.
		assertEquals("[]", poll(otherSession, "agent2"));
	}
}
