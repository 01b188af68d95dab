package com.soltario.session.jad;

import com.soltario.session.ManagedSessionData;
import com.soltario.session.ManagedSessionSearchingCriteria;

import java.util.List;
import java.util.Set;

/**
 * Finds the desktop sessions of the agents belonging to at least one of the given groups (the
 * supervisor views).
 */
public class AgentGroupSearchCriteria implements ManagedSessionSearchingCriteria {

	private static final long serialVersionUID = 1L;

	private Set<String> groups;

	public void setGroups(Set<String> groups) {
		this.groups = groups;
	}

	@Override
	public boolean matches(ManagedSessionData sessionData) {
		if (!(sessionData instanceof WorkspaceManagedSessionData) || groups == null) {
			return false;
		}
		List<String> agentGroups = ((WorkspaceManagedSessionData) sessionData).getAgentGroups();
		if (agentGroups != null) {
			for (String group : agentGroups) {
				if (groups.contains(group)) {
					return true;
				}
			}
		}
		return false;
	}
}
