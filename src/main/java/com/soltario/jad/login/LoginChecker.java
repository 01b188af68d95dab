/*
 * Answers whether an agent has a managed session in this project. It asks the session manager
 * using the agent name, with the project id as the application name.
 */
package com.soltario.jad.login;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.session.SessionManager;
import com.soltario.session.jad.WorkspaceManagedSessionSearchingCriteria;

public class LoginChecker {
	private SessionManager sessionManager;
	private String projectId;
	
	/**
	 * Both setters must be called first; if no session manager is set, this throws a
	 * NullPointerException.
	 */
	public boolean isLoggedIn(String agentName) {
		LogWrapper.debug("is Logged in for agent: " + agentName);
		WorkspaceManagedSessionSearchingCriteria searchingCriteria = new WorkspaceManagedSessionSearchingCriteria();
		searchingCriteria.setAgentName(agentName);
		searchingCriteria.setApplicationName(projectId);
		return sessionManager.isManagedSessionExist(searchingCriteria);
	}
	
	
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}


	public void setSessionManager(SessionManager sessionManager) {
		this.sessionManager = sessionManager;
	}
}
