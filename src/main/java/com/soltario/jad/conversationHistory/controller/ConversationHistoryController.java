/*
 * Exposes two POST endpoints under /conversationHistory that search conversation history, one by
 * customer and one by agent. Each handler binds the request body to a parameters object, passes it
 * to the injected search provider, and wraps the provider's result in a response with status 200.
 * The controller holds no state of its own beyond the provider reference.
 */
package com.soltario.jad.conversationHistory.controller;

import com.soltario.jad.conversationHistory.result.ConversationSearchResult;
import com.soltario.jad.conversationHistory.search.ConversationSearchProvider;
import com.soltario.jad.conversationHistory.search.agent.DefaultAgentConversationSearchParameters;
import com.soltario.jad.conversationHistory.search.customer.DefaultCustomerConversationSearchParameters;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Lazy;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/conversationHistory")
@Lazy
public class ConversationHistoryController {

	@Autowired
	@Qualifier("conversationSearchProviderFactory")
	private ConversationSearchProvider conversationSearchProvider;

	/**
	 * Handles POST /conversationHistory/search/customer; a normal return is always OK, while any
	 * exception from the provider propagates out of the method instead.
	 */
	@RequestMapping(value = "search/customer", method = RequestMethod.POST)
	@ResponseBody
	public ResponseEntity<ConversationSearchResult> searchCustomerConversation(
			@RequestBody DefaultCustomerConversationSearchParameters searchParameters) {
		return new ResponseEntity<>(
				conversationSearchProvider.findCustomerConversation(searchParameters), HttpStatus.OK);
	}

	/**
	 * Handles POST /conversationHistory/search/agent with the same flow as the customer search,
	 * using agent parameters.
	 */
	@RequestMapping(value = "search/agent", method = RequestMethod.POST)
	@ResponseBody
	public ResponseEntity<ConversationSearchResult> searchAgentConversation(
			@RequestBody DefaultAgentConversationSearchParameters searchParameters) {
		return new ResponseEntity<>(conversationSearchProvider.findAgentConversation(searchParameters),
				HttpStatus.OK);
	}
}
