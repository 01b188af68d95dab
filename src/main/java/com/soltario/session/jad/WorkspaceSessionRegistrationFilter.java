/*
 * Decides for each request whether the user's HTTP session should be registered as a managed
 * session, and acts on the outcome through hooks that override SessionRegistrationFilter:
 * shouldRegister, doBeforeRegister and doAfterRegistration. Each call looks up the Spring beans
 * sessionManagerAdmin, dba, projectId and sessionIdProvider from the web application context. A
 * registration flag kept in the HTTP session makes later requests skip the checks. When the same
 * user already has a managed session, the old one is either ended or the user is redirected to a
 * duplicate-login form, depending on a global setting and a request parameter.
 */
package com.soltario.session.jad;

import com.soltario.jad.core.SessionIdProvider;
import com.soltario.jad.external.db.JFAPDataBaseAccess;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.logging.LoggerManager;
import com.soltario.session.ManagedSession;
import com.soltario.session.ManagedSessionData;
import com.soltario.session.SessionManager;
import com.soltario.session.SessionRegistrationStatus;
import com.soltario.session.SessionStatus;
import com.soltario.session.exceptions.SessionUnavailableException;
import com.soltario.session.web.SessionRegistrationFilter;

import java.io.IOException;
import java.security.Principal;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class WorkspaceSessionRegistrationFilter extends SessionRegistrationFilter {
	/**
	 * Request parameter; a non-empty value that does not parse as true vetoes registration.
	 */
	private final String PARAM_SHOULD_REGISTER_SESSION = "shouldRegisterSession";
	/**
	 * Session attribute, read as a string, that lets one request skip the duplicate-login check.
	 */
	public static final String PARAM_DURING_FAILOVER = "requestDuringFailover";
	/**
	 * Session attribute set to TRUE after a successful registration, so later requests return
	 * ALREADY_REGISTERED.
	 */
	public static final String PARAM_SESSION_REGISTERED = "jad.session.registered";
	/**
	 * Global database setting; when its value equals DUPLICATE_LOGIN_SETTING_VALUE, ignoring case,
	 * an old duplicate session is ended without asking the user.
	 */
	public static final String DUPLICATE_LOGIN_SETTING_NAME = "OnDuplicateLogin_AutomaticallyAllowLogin";
	public static final String DUPLICATE_LOGIN_SETTING_VALUE = "true";
	protected static final Logger logger = LoggerManager.getInstance().getLogger("Debug", "SessionManager", null, null,
			WorkspaceSessionRegistrationFilter.class.getName());

	/**
	 * Empty hook, so nothing runs here after a request unless a subclass overrides it.
	 */
	protected void doAfterRequest(ServletRequest request, ManagedSession managedSession,
			SessionRegistrationStatus status) {
	}

	@Override
	protected SessionRegistrationStatus shouldRegister(ServletRequest request, ServletResponse response,
			ManagedSession managedSession) {
		LogWrapper.trace("In should register session.");
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		HttpSession session = httpRequest.getSession(false);
		String paramShouldRegister = httpRequest.getParameter(PARAM_SHOULD_REGISTER_SESSION);
		logger.debug("WorkspaceSessionRegistrationFilter.shouldRegister() parameter "
				+ PARAM_SHOULD_REGISTER_SESSION + " obtained: " + paramShouldRegister);
		// A missing or empty value means no veto. Boolean.parseBoolean is true only for "true" in
		// any case, so "false", "no" or "0" all return SHOULD_NOT_REGISTER, while "TRUE" carries
		// on.
		if (paramShouldRegister != null && !paramShouldRegister.equals("")
				&& !Boolean.parseBoolean(paramShouldRegister)) {
			return SessionRegistrationStatus.SHOULD_NOT_REGISTER;
		}

		// getSession(false) does not create a session, and without an existing one nothing is
		// checked and the result is SHOULD_REGISTER.
		if (session != null) {

			Boolean isRegistered = (Boolean) session.getAttribute(PARAM_SESSION_REGISTERED);
			LogWrapper.trace("WorkspaceSessionRegistrationFilter.shouldRegister() parameter "
					+ PARAM_SESSION_REGISTERED + " obtained: " + isRegistered);
			if (isRegistered != null && isRegistered) {
				return SessionRegistrationStatus.ALREADY_REGISTERED;
			}
			Principal principal = httpRequest.getUserPrincipal();
			// An anonymous request looks up the active user with an empty agent id.
			String agentId = "";
			if (principal != null) {
				agentId = principal.getName();
			}
			WebApplicationContext springContext = WebApplicationContextUtils.getWebApplicationContext(session
					.getServletContext());
			SessionManager sessionManagerAdmin = (SessionManager) springContext.getBean("sessionManagerAdmin");
			JFAPDataBaseAccess dba = (JFAPDataBaseAccess) springContext.getBean("dba");
			String projectId = (String) springContext.getBean("projectId");
			logger.debug("Getting the projectId: " + projectId);
			// Only users found in the active users table for this project go through the failover
			// and duplicate checks; otherwise registration proceeds.
			JFAPDataBaseAccess.User user = dba.getActiveUser(projectId, agentId);
			if (user != null) {

				logger.debug("WorkspaceSessionRegistrationFilter.shouldRegister() found user " + user.getAgentId()
						+ " in active users table.");

				// A request made during failover re-registers without the duplicate login check
				String param = (String) session.getAttribute(PARAM_DURING_FAILOVER);
				boolean isDuringFailover = (param != null && !param.equals("") && Boolean.parseBoolean(param));
				logger.debug("WorkspaceSessionRegistrationFilter.shouldRegister() parameter " + PARAM_DURING_FAILOVER
						+ ": " + param);
				if (isDuringFailover) {
					// The attribute is removed when used, so only the first request after failover
					// skips the check.
					session.removeAttribute(PARAM_DURING_FAILOVER);
					return SessionRegistrationStatus.SHOULD_REGISTER;
				}

				boolean managedSessionExist = false;
				// A failed lookup leaves managedSessionExist false, so an unreachable session
				// manager lets the login through instead of blocking it.
				try {
					managedSessionExist = sessionManagerAdmin.isManagedSessionExist(managedSession
							.getSessionSearchingCriteria());
				} catch (Exception e) {
					logger.warn(
							"WorkspaceSessionRegistrationFilter.shouldRegister() failed to invoke sessionManagerAdmin.isManagedSessionExist. The reason may be that the AdminServer/NodeManager is down. In this case will not prevent double login",
							e);
				}

				if (isDuringFailover || !managedSessionExist) {
					session.removeAttribute(PARAM_DURING_FAILOVER);
				} else {
					logger.debug("WorkspaceSessionRegistrationFilter.shouldRegister() found match for user in session manager");
					SessionIdProvider sessionIdProvider = (SessionIdProvider) springContext.getBean("sessionIdProvider");
					// When termination is not allowed, MATCH_CRITERIA_FOUND is returned and
					// doAfterRegistration redirects to the duplicate-login form.
					if (!shouldTerminateSession(httpRequest, springContext)) {
						return SessionRegistrationStatus.MATCH_CRITERIA_FOUND;
					}
					// The shrinked id of the current session is passed so that terminateSession
					// does not end the session making this request.
					terminateSession(sessionManagerAdmin, managedSession, sessionIdProvider.getShrinkedSessionId());
					// Setting a session attribute to null removes it, which clears the
					// duplicate-login marker so that a later match redirects again.
					session.setAttribute("jad.duplicate.login", null);
				}
			}
		}
		return SessionRegistrationStatus.SHOULD_REGISTER;
	}

	/**
	 * Termination is allowed either globally by the database setting, which is checked first, or
	 * per request by shouldTerminateOldSession equal to "true" in any case.
	 */
	private boolean shouldTerminateSession(HttpServletRequest httpRequest, WebApplicationContext springContext) {
		if (checkConfigurationShouldTerminateAutomatically(springContext)) {
			return true;
		}

		String shouldTerminateOldSession = httpRequest.getParameter("shouldTerminateOldSession");
		logger.debug("WorkspaceSessionRegistrationFilter.shouldRegister() parameter shouldTerminateOldSession: "
				+ shouldTerminateOldSession);
		if (shouldTerminateOldSession != null && shouldTerminateOldSession.equalsIgnoreCase("true")) {
			return true;
		}

		return false;
	}

	/**
	 * Reads the setting from the database on every call; only a value equal to "true", ignoring
	 * case, enables automatic termination.
	 */
	protected boolean checkConfigurationShouldTerminateAutomatically(WebApplicationContext springContext) {
		JFAPDataBaseAccess dba = (JFAPDataBaseAccess) springContext.getBean("dba");
		JFAPDataBaseAccess.Setting doubleLoginSetting = dba.getGlobalSetting(DUPLICATE_LOGIN_SETTING_NAME);
		logger.debug("WorkspaceSessionRegistrationFilter.shouldRegister() db setting "
				+ DUPLICATE_LOGIN_SETTING_NAME + ": " + doubleLoginSetting.getValue());

		if (doubleLoginSetting.getValue().equalsIgnoreCase(DUPLICATE_LOGIN_SETTING_VALUE)) {
			return true;
		}
		return false;
	}

	/**
	 * Finds the old managed session by the same search criteria used for the existence check and
	 * ends it with status DUPLICATED. If the lookup throws SessionUnavailableException, or the old
	 * id is null or equals currentSessionId, nothing is ended; a failure while terminating is only
	 * logged.
	 */
	private void terminateSession(SessionManager sessionManagerAdmin, ManagedSession managedSession,
			String currentSessionId) {
		ManagedSessionData sessionData = null;
		try {
			sessionData = sessionManagerAdmin.getManagedSession(managedSession.getSessionSearchingCriteria());
		} catch (SessionUnavailableException e) {
			logger.error("WorkspaceSessionRegistrationFilter.terminateSession() - Could not find old ManagedSessionData",
					e);
		}
		if (sessionData != null) {
			String managedSessionId = sessionData.getId().getStringId();
			logger.debug("WorkspaceSessionRegistrationFilter.terminateSession() found old session - "
					+ managedSessionId);
			if (managedSessionId != null && !managedSessionId.equals(currentSessionId)) {
				logger.debug("WorkspaceSessionRegistrationFilter.terminateSession() old session does not match new session. Going to terminate the old session.");
				try {
					sessionManagerAdmin.terminateManagedSession(sessionData.getId(), SessionStatus.DUPLICATED);
				} catch (Exception e) {
					logger.warn(
							"WorkspaceSessionRegistrationFilter.shouldRegister() failed to invoke sessionManagerAdmin.isManagedSessionExist. The reason may be that the AdminServer/NodeManager is down. In this case will not prevent double login",
							e);
				}
			}
		}
	}

	@Override
	protected void doAfterRegistration(ServletRequest request, ServletResponse response,
			SessionRegistrationStatus status) throws ServletException, IOException {
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		// The marker attribute makes the redirect happen once per session: a later
		// MATCH_CRITERIA_FOUND finds the stored principal name and does nothing. The REGISTERED
		// branch sets the flag that shouldRegister checks.
		if (status.equals(SessionRegistrationStatus.MATCH_CRITERIA_FOUND)) {
			String userPrincipal = (String) httpRequest.getSession().getAttribute("jad.duplicate.login");
			if (userPrincipal == null) {
				WebApplicationContext springContext = WebApplicationContextUtils.getWebApplicationContext(httpRequest
						.getSession().getServletContext());
				// This only logs the inconsistency; the redirect still happens.
				if (checkConfigurationShouldTerminateAutomatically(springContext)) {
					logger.debug("We are about to forward to the duplicate login popup though the configuration is set to be automatic. This shouldnt have happened.");
				}
				logger.debug("We are about to set the JAD_DUPLICATE_SESSION_KEY with a value because we are in a new session but still match criteria was found (session already registered)");
				// This branch needs an authenticated principal, since its name is stored as the
				// marker.
				httpRequest.getSession().setAttribute("jad.duplicate.login", httpRequest.getUserPrincipal().getName());
				// The servlet container resolves this relative URL against the current request
				// path.
				String url = "Controller.jpf?action=DuplicateLoginForm";
				((HttpServletResponse) response).sendRedirect(url);
			}
		} else if (status.equals(SessionRegistrationStatus.REGISTERED)
				|| status.equals(SessionRegistrationStatus.REGISTERED_WITH_WARNING)) {
			((HttpServletRequest) request).getSession().setAttribute(PARAM_SESSION_REGISTERED, Boolean.TRUE);
		}
	}

	@Override
	protected void doBeforeRegister(ServletRequest request, ManagedSession managedSession) {
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		HttpSession session = httpRequest.getSession(false);
		// Only WorkspaceManagedSessionData can be filled in here; any other kind fails at once
		// with a RuntimeException naming the managed session class.
		if (!(managedSession.getSessionData() instanceof WorkspaceManagedSessionData))
			throw new RuntimeException("WorkspaceSessionRegistrationFilter gets an incompatible ManagedSession: "
					+ managedSession.getClass().getName());
		WorkspaceManagedSessionData managedSessionData = (WorkspaceManagedSessionData) managedSession.getSessionData();
		// Values already set are kept. The application name comes from the projectId bean only
		// when an HTTP session exists to reach the Spring context, and the agent name only when a
		// principal is present.
		if (session != null && managedSessionData.getApplicationName() == null) {
			WebApplicationContext springContext = WebApplicationContextUtils.getWebApplicationContext(session
					.getServletContext());
			logger.debug("Getting Spring Context.");
			String projectId = (String) springContext.getBean("projectId");
			logger.debug("Getting the projectId: " + projectId);
			managedSessionData.setApplicationName(projectId);
		}
		if (managedSessionData.getAgentName() == null) {
			Principal principal = httpRequest.getUserPrincipal();
			if (principal != null) {
				managedSessionData.setAgentName(principal.getName());
			}
		}
	}
}
