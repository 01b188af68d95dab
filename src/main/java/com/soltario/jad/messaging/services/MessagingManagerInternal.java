package com.soltario.jad.messaging.services;

import com.soltario.jad.messaging.data.Message;

import java.util.Collection;
import java.util.List;

/**
 * This class extends the interface of the Messaging manager, providing all the needed functionality
 *
 */
public interface MessagingManagerInternal extends MessagingManager {
	/**
	 * Returns the messages for the current agent and destination, judged against the agent's local
	 * time computed from the offset.
	 */
	public Collection<Message> getFiltredMessages(String destination, String userGMTOffset);
	public List<Message> getMessagesCollection(int start, int limit, String sort, String direction);
	public void markMessageAsRead(int readMessageId, String readerUserGMTOffset);
	public List<String> getGroups();
}
