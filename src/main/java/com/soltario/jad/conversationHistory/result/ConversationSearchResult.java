/*
 * Wraps a search's conversation records, storing the given list as is, and reports their count.
 */
package com.soltario.jad.conversationHistory.result;

import java.util.List;

public class ConversationSearchResult {
	
	private List<ConversationRecord> conversations;

	public ConversationSearchResult(List<ConversationRecord> conversations) {
		this.conversations = conversations;
	}
	
	public List<ConversationRecord> getConversations() {
		return conversations;
	}

	/**
	 * Throws NullPointerException if the result was built with a null list.
	 */
	public int getTotalCount() {
		return conversations.size();
	}
	

}
