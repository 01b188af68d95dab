package com.soltario.session.web;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.session.ManagedSession;
import com.soltario.session.ManagedSessionId;
import com.soltario.session.SessionManager;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Keeps the SessionsInformationHolder up to date with the HTTP sessions, and unregisters a
 * session's managed session from the SessionManager when the HTTP session ends. Both come from the
 * root Spring context; without one it does nothing.
 */
public class SessionUnregistrationListener implements HttpSessionListener {

	@Override
	public void sessionCreated(HttpSessionEvent event) {
		WebApplicationContext context = getContext(event.getSession());
		if (context != null) {
			context.getBean(SessionsInformationHolder.class).addSession(event.getSession());
		}
	}

	/**
	 * An unregistration that fails is kept in the holder to be tried again.
	 */
	@Override
	public void sessionDestroyed(HttpSessionEvent event) {
		HttpSession session = event.getSession();
		WebApplicationContext context = getContext(session);
		if (context == null) {
			return;
		}
		SessionsInformationHolder holder = context.getBean(SessionsInformationHolder.class);
		holder.removeSession(session);
		ManagedSessionId id = (ManagedSessionId) session.getAttribute(ManagedSession.MANAGED_SESSION_ID_KEY);
		if (id != null) {
			try {
				context.getBean(SessionManager.class).unregisterManagedSession(id);
			} catch (Exception e) {
				LogWrapper.warn("Failed to unregister managed session " + id.getStringId() + ": " + e.getMessage());
				holder.addFailedToUnregisterSession(id);
			}
		}
	}

	private WebApplicationContext getContext(HttpSession session) {
		return WebApplicationContextUtils.getWebApplicationContext(session.getServletContext());
	}
}
