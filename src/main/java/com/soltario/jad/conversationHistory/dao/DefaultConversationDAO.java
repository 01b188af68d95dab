/*
 * Serves conversation lookups by calling the agent or customer stored-procedure bean, taking the
 * record list from the returned output map under the RESULT_LIST key, and cutting it to the
 * requested row count. Both methods follow the same steps. The two procedure beans are
 * field-injected, and the repository bean is created lazily.
 */
package com.soltario.jad.conversationHistory.dao;

import com.soltario.jad.conversationHistory.dao.agent.AgentConversationStoredProcedure;
import com.soltario.jad.conversationHistory.dao.customer.CustomerConversationStoredProcedure;
import com.soltario.jad.conversationHistory.result.ConversationRecord;
import com.soltario.jad.conversationHistory.search.agent.AgentConversationSearchParameters;
import com.soltario.jad.conversationHistory.search.customer.CustomerConversationSearchParameters;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Repository
@Lazy
public class DefaultConversationDAO implements ConversationDAO {

	@Autowired
	private AgentConversationStoredProcedure agentConversationStoredProcedure;

	@Autowired
	private CustomerConversationStoredProcedure customerConversationStoredProcedure;

	public DefaultConversationDAO() {
	}

	/* (non-Javadoc)
	 * @see com.soltario.jad.conversationHistory.dao.ConversationDAO#findAgentConversation(com.soltario.jad.conversationHistory.search.agent.AgentConversationSearchParameters)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<ConversationRecord> findAgentConversation(
			AgentConversationSearchParameters searchParameters) {

		List<ConversationRecord> result = null;

		Map<String, Object> data = agentConversationStoredProcedure
				.findConversation(searchParameters);

		// The procedure's output must hold a RESULT_LIST entry whose elements are
		// ConversationRecord; the cast is unchecked, so a wrong element type shows up only when
		// elements are read.
		result = (List<ConversationRecord>) (data
				.get(ConversationSPParameters.RESULT_LIST.value()));

		// Caps the list at getNumberOfRows: 50 records with 20 requested gives the first 20, and
		// 10 records gives all 10. A negative count makes subList throw, and the result is a view
		// backed by the procedure's list.
		return result.subList(
				0,
				searchParameters.getNumberOfRows() > result.size() ? result
						.size() : searchParameters.getNumberOfRows());
	}

	/* (non-Javadoc)
	 * @see com.soltario.jad.conversationHistory.dao.ConversationDAO#findCustomerConversation(com.soltario.jad.conversationHistory.search.customer.CustomerConversationSearchParameters)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<ConversationRecord> findCustomerConversation(
			CustomerConversationSearchParameters searchParameters) {

		List<ConversationRecord> result = null;

		Map<String, Object> data = customerConversationStoredProcedure
				.findConversation(searchParameters);

		result = (List<ConversationRecord>) (data
				.get(ConversationSPParameters.RESULT_LIST.value()));

		// Applies the same row cap as the agent search; for example, 5 requested with 3 found
		// returns all 3.
		return result.subList(
				0,
				searchParameters.getNumberOfRows() > result.size() ? result
						.size() : searchParameters.getNumberOfRows());
	}
}
