/*
 * Contract for running conversation searches, one by agent and one by customer, each returning its
 * matches as a ConversationSearchResult; the factory hands out an implementation chosen by bean
 * name.
 */
package com.soltario.jad.conversationHistory.search;

import com.soltario.jad.conversationHistory.result.ConversationSearchResult;
import com.soltario.jad.conversationHistory.search.agent.AgentConversationSearchParameters;
import com.soltario.jad.conversationHistory.search.customer.CustomerConversationSearchParameters;

public interface ConversationSearchProvider {
	
	public ConversationSearchResult findAgentConversation(AgentConversationSearchParameters searchParameters);
	public ConversationSearchResult findCustomerConversation(CustomerConversationSearchParameters searchParameters);

}
