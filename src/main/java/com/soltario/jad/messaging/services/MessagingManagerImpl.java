/*
 * Stores, updates, deletes and reads messages through a DAO, and after each change sends an update
 * notification over push to the recipients affected. Every write goes to messagingDao first;
 * sendPushNotification then picks push targets from each message's recipient type, and deleted ids
 * travel as a colon-joined payload. Reads build a filter from the current agent's name, groups,
 * destination and local time derived from a GMT offset. Collaborators arrive through setters and
 * must be set before the methods that use them; being transient, they are not serialized with the
 * manager.
 */
package com.soltario.jad.messaging.services;

import com.soltario.jad.cti.agent.AgentInformation;
import com.soltario.jad.messaging.data.Message;
import com.soltario.jad.messaging.data.RecipientType;
import com.soltario.jad.push.PushHelper;
import com.soltario.jad.rap.dao.interfaces.RapDao;
import com.soltario.jad.rap.entities.Group;
import com.soltario.jad.rap.provider.GroupsProvider;
import com.soltario.jad.rap.provider.UsersManager;
import com.soltario.jad.utils.TimeZoneUtils;
import com.soltario.logging.LogWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * This class implements the interface of the Messaging manager, providing all the relevant functions needed
 *
 */
public class MessagingManagerImpl implements MessagingManagerInternal, Serializable {

	/**
	 * Event name sent with every push from this class; the payload beside it carries deleted
	 * message ids, or an empty string.
	 */
	private static final String UPDATE_NOTIFICATION = "UPDATE_NOTIFICATION";
	/**
	 * The message DAO which will do the handling of the actual messages
	 */
	private transient MessagingDAO messagingDao = null;
	/**
	 * The agent information provider which provides the agent information
	 */
	private transient AgentInformation agentInformation = null;
	/**
	 * The groups provider which will get all the needed information for the groups an agent belongs to
	 */
	private transient GroupsProvider groupsProvider = null;
	/**
	 * Supplies the full group list returned by getGroups.
	 */
	private transient UsersManager usersManager;
	/**
	 * Used only by assignMessageToGroup to resolve a group name into a Group entity.
	 */
	private transient RapDao rapDao;
	
	public MessagingManagerImpl(){
		
	}

	public void setMessagingDao(MessagingDAO messagingDao) {
		this.messagingDao = messagingDao;
	}

	public void setAgentInformation(AgentInformation agentInformation) {
		this.agentInformation = agentInformation;
	}

	
	/**
	 * Publishes a message update to each of the given agents
	 * @param agentsNames agents names to push to
	 */
	public void publishMessage(List<String> agentsNames, List<Integer> deletedMessagesIds) {
		// One push per agent; publishMessageToAgent catches and logs its own failures, so one
		// failing agent does not stop the rest.
		for (String agentName : agentsNames) {
			publishMessageToAgent(agentName, deletedMessagesIds);
		}
	}
	
	/**
	 * Joins ids with ':' and no trailing separator: [3, 7, 9] gives "3:7:9", [5] gives "5", and
	 * null or an empty list gives "".
	 */
	public String convertIdsToString(List<Integer> deletedMessagesIds) {
		String deletedMessagesStr = "";
		if (deletedMessagesIds != null) {
			for ( int index = 0; index < deletedMessagesIds.size(); ++index ) {
			   deletedMessagesStr += deletedMessagesIds.get(index);
			   // Separator is added after every id except the last.
			   if (index != (deletedMessagesIds.size() - 1)) {
				   deletedMessagesStr += ":";
			   }
			}
		}
		
		return deletedMessagesStr;		
	}
	
	public void publishMessageToAllAgents(List<Integer> deletedMessagesIds) {
		try {
			LogWrapper.debug("Publishing the message to ALL");
			// Exceptions are logged, not rethrown, so the DAO change that triggered this push
			// stays in place when the push fails.
			PushHelper.publishMessage("ALL", UPDATE_NOTIFICATION, convertIdsToString(deletedMessagesIds));
		} catch (Exception e) {
			LogWrapper.error(MessagingErrors.FAILED_TO_PUBLISH_A_MESSAGE_TO_ALL.getErrorCode(), new Object[]{UPDATE_NOTIFICATION});
			LogWrapper.error(e);
		}	
	}
		
	public void publishMessageToGroup(String groupName, List<Integer> deletedMessagesIds) {
		try {
			LogWrapper.debug("Publishing the message to group " + groupName);
			PushHelper.publishMessageToGroup(groupName, UPDATE_NOTIFICATION, convertIdsToString(deletedMessagesIds));
		} catch (Exception e) {
			LogWrapper.error(MessagingErrors.FAILED_TO_PUBLISH_A_MESSAGE_TO_GROUP.getErrorCode(), new Object[]{groupName});
			LogWrapper.error(e);
		}	
	}
	
	public void publishMessageToAgent(String agentName, List<Integer> deletedMessagesIds) {
		try {
			LogWrapper.debug("Publishing the message to agent " + agentName);
			PushHelper.publishMessageToAgent(agentName, UPDATE_NOTIFICATION, convertIdsToString(deletedMessagesIds));
		} catch (Exception e) {
			LogWrapper.error(MessagingErrors.FAILED_TO_PUBLISH_A_MESSAGE_TO_AGENT.getErrorCode(), new Object[]{agentName});
			LogWrapper.error(e);
		}	
	}
	
	/**
	 * For ALL, one broadcast reaches everyone, so the method returns without looking at later
	 * messages. For GROUP, it pushes to the message's first group and keeps looping, so deleting
	 * messages for groups A and B pushes to both. Any other recipient type sends no push.
	 */
	private void sendPushNotification(List<Message> messageList, List<Integer> deletedMessagesIds) {
		
		for (Message message : messageList) {
			if (message.getRecipientType().equals(RecipientType.ALL)) {
				publishMessageToAllAgents(deletedMessagesIds);
				return;
			}
			
			if (message.getRecipientType().equals(RecipientType.GROUP)) {
				if (!message.getGroups().isEmpty()) {
					//Taking only the first group as we do not allow to select more then one
					Iterator<Group> it = message.getGroups().iterator();
					// Only the first group from the iterator is used; any further groups on the
					// message get no push.
					Group group = it.next();
					publishMessageToGroup(group.getName(), deletedMessagesIds);
					//Due to the fact that we do not allow more then one group, that's enough to publish one for a notification
					
				} else {
					LogWrapper.debug("The following message has an empty list of groups:" + message.getSubject() + ". This usualy should not happen.");
				}
			}
		}
	}
	
	/**
	 * Wraps one message for the list version; the null id list becomes an empty payload.
	 */
	private void sendPushNotification(Message message) {
		List<Message> messagesList = new ArrayList<Message>();
		messagesList.add(message);
		sendPushNotification(messagesList, null);
	}
	
	@Override
	public void updateMessage(Message message) {
		// Stores the change before pushing, so clients reacting to the notification read the
		// updated message.
		messagingDao.updateMessage(message);
		
		sendPushNotification(message);
	}

	/**
	 * this method fills in missing default values (including setting missing times to now) before storing the message
	 */
	@Override
	public void addMessage(Message message) {
		LogWrapper.debug("Adding message");
		// Defaults go in before storing so that both the stored message and the push see a
		// non-null recipient type, which sendPushNotification dereferences.
		applyDefaultValues(message);
		messagingDao.addMessage(message);
		
		sendPushNotification(message);
	}

	private void applyDefaultValues(Message message) {
		LogWrapper.debug("Applying default values for a message");
		// A null message skips all defaults.
		if(null == message){
			return;
		}
		if(null == message.getRecipientType()){
			LogWrapper.debug("set the recipient to default: ALL");
			message.setRecipientType(RecipientType.ALL);
		}
		// One shared Date, so a message missing both dates gets identical creation and activation
		// times.
		Date now = new Date();
		if(null == message.getCreationDate()){
			LogWrapper.debug("set the creation date to be now: " + now);
			message.setCreationDate(now);
		}
		if(null == message.getActivationDate()){
			LogWrapper.debug("set the activation date to be now: " + now);
			message.setActivationDate(now);
		}
		if(null == message.getColorOnTickerTape()){
			LogWrapper.debug("set the ticker tape color to default: #FFFFFF");
			message.setColorOnTickerTape("#FFFFFF");
		}
	}

	@Override
	public void deleteMessages(List<Integer> messageIDs) {
		List<Message> deletedMessagesList = new ArrayList<Message>();
				
		for (int messageId : messageIDs) {
			// Each message is fetched before it is deleted, because its recipient type and groups
			// are needed afterwards to choose the push targets.
			deletedMessagesList.add(messagingDao.getMessageById(messageId));
			messagingDao.deleteMessage(messageId);
		}
		
		// The full requested id list is the payload, e.g. ids [4, 8] push "4:8".
		sendPushNotification(deletedMessagesList, messageIDs);
	}
	
	@Override
	public List<String> getGroups(){
		return usersManager.getAllGroups();
	}

	@Override
	public void markMessageAsRead(int readMessageId,
			String userGMTOffset) {
		// Read time is recorded in the agent's local time computed from the offset, not server
		// time.
		Date userTime = TimeZoneUtils.calculateAgentLocalCurrentTime(userGMTOffset);
		LogWrapper.debug("message with id:" + readMessageId + " was read by " + agentInformation.getName() + " at:" + userTime);
		messagingDao.markMessageAsRead(agentInformation.getName(), userTime, readMessageId);
		List<String> singleAgentList = new ArrayList<String>();
		singleAgentList.add(agentInformation.getName());
	}

	@Override
	public Collection<Message> getFiltredMessages(String destination, String agentGMTOffset) {
		MessageFilter filter = new MessageFilter();
		String userName = agentInformation.getName();
		filter.setUserName(userName);
		// Groups come from groupsProvider for the current agent; the DAO matches messages against
		// name, groups, destination and local time together.
		List<String> agentGroups = this.groupsProvider.getGroupsForAgent(userName);
		filter.setUserGroups(agentGroups);
		filter.setDestination(destination);
		Date userTime = TimeZoneUtils.calculateAgentLocalCurrentTime(agentGMTOffset);  
		LogWrapper.debug("User name:" + agentInformation.getName() + " User time:" + userTime);
		filter.setUserCurrentTime(userTime);
		return messagingDao.getUserMessages(filter);
	}
	
	@Override
	public List<Message> getMessagesCollection(int start, int limit, String sort, String direction){
		return messagingDao.getMessagesCollection(start, limit, sort, direction);
	}
	
	@Override
	public long getMessagesCount(){
		return messagingDao.getMessagesCount();
	}

	@Override
	public void deleteMessage(Integer messageID) {
		// Single deletes reuse the batch path, so they fetch, delete and push in the same way.
		List<Integer> messagesList = new ArrayList<Integer>();
		messagesList.add(messageID);
		deleteMessages(messagesList);
	}

	public GroupsProvider getGroupsProvider() {
		return groupsProvider;
	}

	public void setGroupsProvider(
			GroupsProvider groupsProvider) {
		this.groupsProvider = groupsProvider;
	}

	public UsersManager getUsersManager() {
		return usersManager;
	}

	public void setUsersManager(UsersManager usersManager) {
		this.usersManager = usersManager;
	}

	public void assignMessageToGroup(Message message, String groupName) {
		// An unknown group name is logged and the message keeps no groups; a later push for it
		// then logs the empty group list and sends nothing.
		Group group = rapDao.getGroup(groupName);
		if (group == null) {
			LogWrapper.error(MessagingErrors.FAILED_TO_FETCH_A_GROUP.getErrorCode(), new Object[]{groupName});
			return;
		}
		
		message.addGroup(group);
	}
	
	public void setRapDao(RapDao rapDao) {
		this.rapDao = rapDao;
	}

}
