package com.soltario.jad.messaging.services;

import com.soltario.jad.messaging.data.Message;

import java.util.List;

/**
 * Provides Messaging service functionality.
 *
 * <p>
 * This is the facade for a session into the messaging service. The MessageManager provides management of Message objects, including
 * creation, update and delete operations.
 * </p>
 */

public interface MessagingManager {

    /**
     * Create a new message.
     *
     * @param message The message to create, with all of its associated information.
     **/
    public void addMessage(Message message);
    
    /**
     * Takes the ids of the messages to delete; deleteMessage handles a single id.
     */
    public void deleteMessages(List<Integer> ids);
    
    /**
     * Update an existing message.
     * 
     * @param message The message with the updated information.
     */
    public void updateMessage(Message message);

    /**
     * Delete an existing message.
     * 
     * @param messageId The id of the message to delete.
     */
    public void deleteMessage(Integer messageId);

    /**
     * Returns the number of messages.
     *
     * @return The message count.
     **/
    public long getMessagesCount();
    
}
