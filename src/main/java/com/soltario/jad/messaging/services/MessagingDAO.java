package com.soltario.jad.messaging.services;

import com.soltario.jad.messaging.data.Message;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Messaging DAO.
 *
 * <p>
 * This interface is intended to provide messaging services around the persistence of objects related to
 * event objects.
 * </p>
 */


public interface MessagingDAO {
    
      /**
       * The implementation looks the message up with getSingleResult, so an unknown id throws
       * instead of doing nothing.
       */
      void deleteMessage(int messageId);
      /**
       * Counts every stored message, whatever its activation or expiry dates.
       */
      long getMessagesCount();
      

      /**
       * Updates the database with the specified message object.
       *
       * @param message The message object to save in the database.
       */
      void updateMessage(Message message);

      /**
       * Retrieves a message by its id.
       *
       * @param messageId The {@code id} field of the {@link Message} object to retrieve.
       *
       * @return The corresponding {@link Message} object.
       */
      Message getMessageById(int messageId);

      /**
       * Gets a collection of all of the messages in the database.
       *
       * @return A collection of all the messages in the database.
       */
      List<Message> getMessagesCollection();
      
      /**
       * first is a zero-based row offset and limit the maximum rows returned. sort must be a plain
       * Message property path and sortDirection asc, desc, blank or null.
       */
      List<Message> getMessagesCollection(int first, int limit, String sort, String sortDirection);

      /**
       * Persists a message to the database.
       *
       * @param message The message to persist.
       */
      void addMessage(Message message);
      


      /**
       * marks a message as read by an agent.
       *
       * @param userName Indicates the user name of the agent who has read the message.
       * @param agentReadTime The time the agent read the message.
       * @param messageId Indicated id of the message that was read by the agent.
       * @see com.soltario.jad.messaging.data.DeliveredMessage
       */
      void markMessageAsRead(String userName, Date agentReadTime, Integer messageId);

      /**
       * Returns all messages that were not read by the specified user in the specified groups.
       *
       * @param filter The filter which points to the relevant set of messages (destination board, current time,
       *               groups list etc.).
       *
       * @return All the messages that were not read by the specified user on the specified destination, time
       *         and groups list 
       * @see MessageFilter
       */
      Collection<Message> getUserMessages(MessageFilter filter);
}
