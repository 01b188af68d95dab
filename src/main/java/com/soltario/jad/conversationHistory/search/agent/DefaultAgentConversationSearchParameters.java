/*
 * Plain holder for an agent search: agent ID, age in days and a row count, each with a getter and
 * setter.
 */
package com.soltario.jad.conversationHistory.search.agent;

public class DefaultAgentConversationSearchParameters implements AgentConversationSearchParameters {
	private String agentId;
	private int daysOld;
	private int numberOfRows;

	@Override
	public String toString() {
		// Leaves out numberOfRows, so debug log lines that print these parameters do not show it.
		return "[agentId=" + agentId + ", daysOld=" + daysOld + "]";
	}
	
	@Override
	public String getAgentId() {
		return agentId;
	}

	@Override
	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	@Override
	public int getDaysOld() {
		return daysOld;
	}

	@Override
	public void setDaysOld(int daysOld) {
		this.daysOld = daysOld;
	}

	@Override
	public int getNumberOfRows() {
		return numberOfRows;
	}

	@Override
	public void setNumberOfRows(int numberOfRows) {
		this.numberOfRows = numberOfRows;
	}

}
