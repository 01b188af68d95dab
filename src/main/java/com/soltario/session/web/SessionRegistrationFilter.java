package com.soltario.session.web;

import com.soltario.jad.core.ServletContextHolder;
import com.soltario.jad.core.SessionIdProvider;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.session.ManagedSession;
import com.soltario.session.ManagedSessionData;
import com.soltario.session.SessionManager;
import com.soltario.session.SessionRegistrationStatus;
import com.soltario.session.exceptions.SessionUnavailableException;

import java.io.IOException;
import java.util.Date;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.aop.scope.ScopedObject;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Registers the session of a request with the SessionManager. On each request the session's
 * managed session (the session-scoped bean MANAGED_SESSION_BEAN) is prepared (doBeforeRegister),
 * the subclass decides (shouldRegister), a SHOULD_REGISTER session is registered, and the subclass
 * gets the outcome (doAfterRegistration). The request then goes on unless a response was already
 * sent. Needs a request scope bound for the request (Spring's RequestContextListener).
 */
public abstract class SessionRegistrationFilter implements Filter {

	public static final String MANAGED_SESSION_BEAN = "managedSession";

	private ServletContext servletContext;

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		servletContext = filterConfig.getServletContext();
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
			ServletException {
		WebApplicationContext context = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
		ManagedSession managedSession = (ManagedSession) context.getBean(MANAGED_SESSION_BEAN);
		doBeforeRegister(request, managedSession);
		SessionRegistrationStatus status = shouldRegister(request, response, managedSession);
		if (status == SessionRegistrationStatus.SHOULD_REGISTER) {
			status = register((HttpServletRequest) request, (HttpServletResponse) response, managedSession, context);
		}
		doAfterRegistration(request, response, status);
		if (!response.isCommitted()) {
			chain.doFilter(request, response);
		}
	}

	/**
	 * Gives the managed session its id (the shrinked HTTP session id), the URL of its invocation
	 * service and its start time, registers it and notes the id in the HTTP session. The managed
	 * session is then filled; if that fails it stays registered, with a warning.
	 */
	private SessionRegistrationStatus register(HttpServletRequest request, HttpServletResponse response,
			ManagedSession managedSession, WebApplicationContext context) {
		HttpSession session = request.getSession();
		// The session manager must hold the session's own object, not the proxy that resolves
		// to whichever session the calling thread serves.
		if (managedSession instanceof ScopedObject) {
			managedSession = (ManagedSession) ((ScopedObject) managedSession).getTargetObject();
		}
		HttpManagedSessionId id = new HttpManagedSessionId(SessionIdProvider.shrink(session.getId()));
		// The login may have given the session a new id (changeSessionId), which no listener hears.
		context.getBean(SessionsInformationHolder.class).addSession(session);
		ManagedSessionData data = managedSession.getSessionData();
		data.setId(id);
		data.setEncodedUrl(response.encodeURL(request.getScheme() + "://" + request.getLocalName() + ":"
				+ request.getLocalPort() + request.getContextPath() + "/InvocationService;"
				+ ServletContextHolder.getSessionCookieName() + "=" + session.getId()));
		data.setSessionStartTime(new Date());
		context.getBean(SessionManager.class).registerManagedSession(managedSession);
		session.setAttribute(ManagedSession.MANAGED_SESSION_ID_KEY, id);
		LogWrapper.debug("SessionRegistrationFilter: registered managed session " + id);
		try {
			managedSession.populateSessionData();
			return SessionRegistrationStatus.REGISTERED;
		} catch (SessionUnavailableException e) {
			LogWrapper.warn("SessionRegistrationFilter: session " + id + " registered, its data is not ready: "
					+ e.getMessage());
			return SessionRegistrationStatus.REGISTERED_WITH_WARNING;
		}
	}

	/**
	 * Fills what the decision needs (such as the search criteria) into the managed session.
	 */
	protected abstract void doBeforeRegister(ServletRequest request, ManagedSession managedSession);

	/**
	 * SHOULD_REGISTER to register the session; any other status leaves it as it is.
	 */
	protected abstract SessionRegistrationStatus shouldRegister(ServletRequest request, ServletResponse response,
			ManagedSession managedSession);

	/**
	 * Gets the decision, or the registration's result; may send a response (a redirect).
	 */
	protected abstract void doAfterRegistration(ServletRequest request, ServletResponse response,
			SessionRegistrationStatus status) throws ServletException, IOException;

	@Override
	public void destroy() {
	}
}
