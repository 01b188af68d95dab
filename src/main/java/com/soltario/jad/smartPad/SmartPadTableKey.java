/*
 * Identifies a row by project and agent. The no-argument constructor and the setters let the key
 * be filled field by field, while equals and hashCode compare both fields and treat null as a
 * value. Changing either field after the key is stored in a hash-based collection changes its
 * hash, so the collection would no longer find it.
 */
package com.soltario.jad.smartPad;

import java.io.Serializable;

/**
 * Composite key of {@link SmartPadTable}: project and agent.
 */
public class SmartPadTableKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String projectId;
	private String agentId;

	public SmartPadTableKey() {
	}

	public SmartPadTableKey(String projectId, String agentId) {
		this.projectId = projectId;
		this.agentId = agentId;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getAgentId() {
		return agentId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof SmartPadTableKey))
			return false;
		SmartPadTableKey other = (SmartPadTableKey) obj;
		return eq(projectId, other.projectId) && eq(agentId, other.agentId);
	}

	@Override
	public int hashCode() {
		// With projectId "a" (hash 97) and agentId null, the steps give 31 + 97 = 128, then 128 ×
		// 31 = 3968.
		int result = 1;
		result = 31 * result + (projectId == null ? 0 : projectId.hashCode());
		result = 31 * result + (agentId == null ? 0 : agentId.hashCode());
		return result;
	}

	private static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
