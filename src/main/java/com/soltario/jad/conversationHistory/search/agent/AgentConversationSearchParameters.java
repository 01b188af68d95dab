/*
 * Describes agent search input: agent ID, age in days and a row count, each readable and settable.
 */
package com.soltario.jad.conversationHistory.search.agent;

public interface AgentConversationSearchParameters {

	public String getAgentId();

	public void setAgentId(String agentId);

	public int getDaysOld();

	public void setDaysOld(int daysOld);

	public void setNumberOfRows(int numberOfRows);

	public int getNumberOfRows();

}
