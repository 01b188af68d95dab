/*
 * Contract for conversation history lookups, with one method per search kind (agent or customer);
 * each takes its search parameters and returns a list of ConversationRecord rows.
 */
package com.soltario.jad.conversationHistory.dao;

import com.soltario.jad.conversationHistory.result.ConversationRecord;
import com.soltario.jad.conversationHistory.search.agent.AgentConversationSearchParameters;
import com.soltario.jad.conversationHistory.search.customer.CustomerConversationSearchParameters;

import java.util.List;

public interface ConversationDAO {

	public List<ConversationRecord> findAgentConversation(
			AgentConversationSearchParameters searchParameters);

	public List<ConversationRecord> findCustomerConversation(
			CustomerConversationSearchParameters searchParameters);
}
