package com.soltario.session.jad;

import com.soltario.session.ManagedSessionData;
import com.soltario.session.ManagedSessionSearchingCriteria;

/**
 * Finds the desktop session of one agent in one project: agent name and application name must
 * both be equal.
 */
public class WorkspaceManagedSessionSearchingCriteria implements ManagedSessionSearchingCriteria {

	private static final long serialVersionUID = 1L;

	private String agentName;
	private String applicationName;

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	/**
	 * A criterion left null matches only a null value.
	 */
	@Override
	public boolean matches(ManagedSessionData sessionData) {
		if (!(sessionData instanceof WorkspaceManagedSessionData)) {
			return false;
		}
		WorkspaceManagedSessionData data = (WorkspaceManagedSessionData) sessionData;
		return equal(agentName, data.getAgentName()) && equal(applicationName, data.getApplicationName());
	}

	private static boolean equal(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
