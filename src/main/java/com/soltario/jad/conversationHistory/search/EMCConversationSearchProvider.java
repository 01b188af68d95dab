/*
 * Search provider registered as "emcConversationSearchProvider", the name the factory builds from
 * the setting "emc". Each method logs its parameters at debug level, passes them unchanged to
 * ConversationDAO, and wraps the returned list in a ConversationSearchResult.
 */
package com.soltario.jad.conversationHistory.search;

import com.soltario.jad.conversationHistory.dao.ConversationDAO;
import com.soltario.jad.conversationHistory.result.ConversationSearchResult;
import com.soltario.jad.conversationHistory.search.agent.AgentConversationSearchParameters;
import com.soltario.jad.conversationHistory.search.customer.CustomerConversationSearchParameters;
import com.soltario.jad.logging.LogWrapper;

import org.apache.log4j.Level;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service("emcConversationSearchProvider")
@Lazy
public class EMCConversationSearchProvider implements ConversationSearchProvider {

	@Autowired
	private ConversationDAO conversationDAO;

	@Override
	public ConversationSearchResult findAgentConversation(AgentConversationSearchParameters searchParameters) {
		// The guard skips building the log string, and so the parameters' toString call, when
		// debug logging is off.
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug(0, getClass().getName() + ".findAgentConversation using :" + searchParameters); //$NON-NLS-1$
		}
		// The DAO's list becomes the result as is; getTotalCount on it will throw if that list is
		// null.
		return new ConversationSearchResult(conversationDAO.findAgentConversation(searchParameters));
	}

	@Override
	public ConversationSearchResult findCustomerConversation(CustomerConversationSearchParameters searchParameters) {
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug(0, getClass().getName() + ".findCustomerConversation using :" + searchParameters); //$NON-NLS-1$
		}
		return new ConversationSearchResult(conversationDAO.findCustomerConversation(searchParameters));
	}

}
