/*
 * Extends the session manager's record of a managed session with agent desktop fields, held as
 * plain properties with no checks. WorkspaceManagedSessionSearchingCriteria compares agentName and
 * applicationName, where null equals only null. AgentGroupSearchCriteria matches when any entry of
 * agentGroups is in its group set. Both criteria return false for any other ManagedSessionData
 * subclass.
 */
package com.soltario.session.jad;

import com.soltario.session.ManagedSessionData;

import java.util.List;

/**
 * The data of an agent desktop session: the agent, the project (application), the agent's groups
 * and the CTI details.
 */
public class WorkspaceManagedSessionData extends ManagedSessionData {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; the session registers before its login fills the agent name in, so name
	 * criteria find it only after a refresh.
	 */
	private String agentName;
	private String applicationName;
	/**
	 * Stored as the given reference; null makes AgentGroupSearchCriteria match nothing.
	 */
	private List<String> agentGroups;
	private String ctiAgentName;
	private String ctiExtention;
	private String ctiPhoneId;
	/**
	 * Null until set; getStatus() turns it into the supervisor's text, e.g. ManualACW gives After
	 * call work.
	 */
	private CTIStatus ctiStatus;
	/**
	 * Both flags read false until set.
	 */
	private boolean ctiConnected;
	private boolean ctiDefined;
	private String terminalId;
	private String scriptName;

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public List<String> getAgentGroups() {
		return agentGroups;
	}

	public void setAgentGroups(List<String> agentGroups) {
		this.agentGroups = agentGroups;
	}

	public String getCtiAgentName() {
		return ctiAgentName;
	}

	public void setCtiAgentName(String ctiAgentName) {
		this.ctiAgentName = ctiAgentName;
	}

	public String getCtiExtention() {
		return ctiExtention;
	}

	public void setCtiExtention(String ctiExtention) {
		this.ctiExtention = ctiExtention;
	}

	public String getCtiPhoneId() {
		return ctiPhoneId;
	}

	public void setCtiPhoneId(String ctiPhoneId) {
		this.ctiPhoneId = ctiPhoneId;
	}

	public CTIStatus getCtiStatus() {
		return ctiStatus;
	}

	public void setCtiStatus(CTIStatus ctiStatus) {
		this.ctiStatus = ctiStatus;
	}

	public boolean isCtiConnected() {
		return ctiConnected;
	}

	public void setCtiConnected(boolean ctiConnected) {
		this.ctiConnected = ctiConnected;
	}

	public boolean isCtiDefined() {
		return ctiDefined;
	}

	public void setCtiDefined(boolean ctiDefined) {
		this.ctiDefined = ctiDefined;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public void setScriptName(String scriptName) {
		this.scriptName = scriptName;
	}
}
