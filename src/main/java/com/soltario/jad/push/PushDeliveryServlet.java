package com.soltario.jad.push;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Delivery endpoint of push messages: the browser polls it for its HTTP session. The first poll of a
 * session subscribes (a PushSubscriber kept in the session, for the session id, the context path, the
 * agent and the agent's groups) and lets the session's PushPublisher publish what it held back until
 * then. Answers a JSON array of the messages waiting for the session, each {"keyword":...,"data":...};
 * when none waits, it waits up to the init-param "timeout" (milliseconds) for one.
 */
public class PushDeliveryServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	public static final String PUSH_SUBSCRIBER = "___JAD_PUSH_SUBSCRIBER___";

	private long timeout = 20000L;

	public void init() throws ServletException {
		String value = getInitParameter("timeout");
		if (value != null) {
			timeout = Long.parseLong(value);
		}
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		HttpSession session = request.getSession();
		StringBuilder json = new StringBuilder("[");
		try {
			PushSubscriber subscriber = (PushSubscriber) session.getAttribute(PUSH_SUBSCRIBER);
			if (subscriber == null) {
				String agentName = request.getRemoteUser();
				String groupsSelector = (agentName == null) ? null : PushHelper.constructGroupsBasedSelector(request, agentName);
				subscriber = new PushSubscriber(session.getId(), request.getContextPath(), groupsSelector, agentName);
				// Unbinding (the session ends) closes the subscriber.
				session.setAttribute(PUSH_SUBSCRIBER, subscriber);
				PushPublisher.stopAccumulating(session);
			}
			Object message = subscriber.getObject(timeout);
			while (message != null) {
				if (json.length() > 1) {
					json.append(',');
				}
				// PushMessage.toString is the message's JSON text.
				json.append(message);
				message = subscriber.getObjectNoWait();
			}
		} catch (Exception ex) {
			throw new ServletException(ex);
		}
		json.append(']');
		response.setContentType("application/json;charset=UTF-8");
		response.getWriter().write(json.toString());
	}
}
