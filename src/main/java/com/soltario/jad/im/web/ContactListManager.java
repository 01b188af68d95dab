package com.soltario.jad.im.web;

import SYSTEM.global.SharedDataImpl;
import SYSTEM.global.managers.CTIManager;

import com.soltario.jad.auditing.config.AuditingConfiguration;
import com.soltario.jad.core.JadThreadLocal;
import com.soltario.jad.cti.agent.AgentInformation;
import com.soltario.jad.cti.agent.IVoiceOperationProxy;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.Disposition;
import com.soltario.jad.cti.voice.state.InCall;
import com.soltario.jad.cti.voice.state.ManualDisposition;
import com.soltario.jad.cti.voice.state.ManualInCall;
import com.soltario.jad.failover.FailOverAware;
import com.soltario.jad.im.common.ContactListUser;
import com.soltario.jad.im.common.InstantMessageListener;
import com.soltario.jad.im.common.InstantMessagingClientProvider;
import com.soltario.jad.im.common.InstantMessagingErrors;
import com.soltario.jad.im.common.InstantMessagingException;
import com.soltario.jad.im.common.InstantMessagingPresence;
import com.soltario.jad.im.common.InstantMessagingPrivileges;
import com.soltario.jad.im.common.Utils;
import com.soltario.jad.push.PushHelper;
import com.soltario.jad.rap.entities.RAPConstants;
import com.soltario.jad.rap.provider.Authorization;
import com.soltario.jad.rap.provider.ExpertsFromXmppProvider;
import com.soltario.jad.rap.provider.PeersInfoProvider;
import com.soltario.jad.rap.provider.SupervisorsForXmppProvider;
import com.soltario.jad.utils.BeanProvider;
import com.soltario.logging.LogWrapper;
import com.soltario.session.SessionManager;
import com.soltario.session.jad.WorkspaceManagedSessionData;
import com.soltario.session.jad.WorkspaceManagedSessionSearchingCriteria;
import com.soltario.session.web.SessionsInformationHolder;
import com.soltario.spring.web.context.request.RequestContextListenerEmulator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ContactListManager implements InstantMessageListener, Serializable, FailOverAware {

	private static final long serialVersionUID = 1L;

	private List<String> conversations = new ArrayList<>(); // list of conversations,
															// maintained from both sides
	private ContactProvider expertsGroup = new ContactProvider("experts");
	private ContactProvider supersGroup = new ContactProvider("Supervisors");
	private ContactProvider peersGroup = new ContactProvider("peers");
	private ContactProvider agentsGroup = new ContactProvider("Favorites");
	private transient ExpertsFromXmppProvider expertsInfoProvider;
	private transient SupervisorsForXmppProvider supersInfoProvider;
	private transient PeersInfoProvider peersInfoProvider;
	private transient SessionManager sessionManager;
	private transient AgentInformation agentInformation;
	private transient InstantMessagingClientProvider imContactListProvider;
	private HistoryAuditingHelper auditingHelper;
	private transient CTIManager ctiManager;
	private boolean isCtiEnabled = false;
	private boolean agentInCall = false;
	private boolean isLoggedIn = false;
	private boolean isConnected = false;

	private String currentSessionID;
	private String currentUserName;

	private transient SessionsInformationHolder sessionsInformationHolder;

	private String projectId;

	private InstantMessagingPrivileges privileges = new InstantMessagingPrivileges();

	/**
	 * All contact list is changed
	 */
	public static final String UPDATE_CONTACT_LIST_NOTIFICATION = "UPDATE_CONTACT_LIST_NOTIFICATION";
	/**
	 * Contact presence is changed
	 */
	public static final String CONTACT_PRESENCE_NOTIFICATION = "CONTACT_PRESENCE_NOTIFICATION";
	/**
	 * Send message
	 */
	public static final String SEND_MESSAGE_NOTIFICATION = "SEND_MESSAGE_NOTIFICATION";
	/**
	 * Start conversation between one user to other user
	 */
	public static final String START_CONVERSATION_NOTIFICATION = "START_CONVERSATION_NOTIFICATION";
	/**
	 * Start conversation between other user to one user
	 */
	public static final String START_CONVERSATION_RECEIVED_NOTIFICATION = "START_CONVERSATION_RECEIVED_NOTIFICATION";

	/**
	 * End conversation
	 */
	public static final String END_CONVERSATION_NOTIFICATION = "END_CONVERSATION_NOTIFICATION";
	/**
	 * Supervisor starts conversation with a user who is already in a conversation
	 * with a user. This notification will be sent when there is NO multi-chat
	 * permission.
	 */
	public static final String END_CONVERSATION_BY_SUPERVISOR_NOTIFICATION = "END_CONVERSATION_BY_SUPERVISOR_NOTIFICATION";

	/**
	 * End of connection
	 */
	public static final String CONNECTION_DOWN_NOTIFICATION = "CONNECTION_DOWN_NOTIFICATION";
	/**
	 * Connection ready
	 */
	public static final String CONNECTION_UP_NOTIFICATION = "CONNECTION_UP_NOTIFICATION";

	public static final String AGENT_CHAT_ENABLED_PRIV = RAPConstants.Privileges.AgentChat.getPrivilege();
	public static final String PEER_CHAT_ENABLED_PRIV = RAPConstants.Privileges.PeerChat.getPrivilege();
	public static final String EXPERT_CHAT_ENABLED_PRIV = RAPConstants.Privileges.ExpertChat.getPrivilege();
	public static final String SUPER_CHAT_ENABLED_PRIV = RAPConstants.Privileges.SuperChat.getPrivilege();
	public static final String MULTI_CHAT_ENABLED_PRIV = RAPConstants.Privileges.MultiChat.getPrivilege();
	public static final String CHAT_USER_XMPP_PASSWORD = "workspace";

	public void setAgentInformation(AgentInformation agentInformation) {
		this.agentInformation = agentInformation;
	}

	public void setIMContactListProvider(InstantMessagingClientProvider imContactListProvider) {
		this.imContactListProvider = imContactListProvider;
	}

	public void setCtiManager(CTIManager manager) {
		this.ctiManager = manager;
	}

	public void init() {

		currentSessionID = JadThreadLocal.getSession().getId();
		currentUserName = agentInformation.getName();

		LogWrapper.debug("ContactListData.init(): sessionID=" + currentSessionID);

		imContactListProvider.setInstantMessageListener(this);

		Authorization authorization = (Authorization) BeanProvider.getBean(JadThreadLocal.getRequest(),
				"authorization");

		privileges.setAgentChatEnabled(authorization.isPrivileged(AGENT_CHAT_ENABLED_PRIV));
		LogWrapper.debug("ContactListManager.init(): agentChatEnabled=" + privileges.isAgentChatEnabled());

		privileges.setPeersChatEnabled(authorization.isPrivileged(PEER_CHAT_ENABLED_PRIV));
		LogWrapper.debug("ContactListManager.init(): peersChatEnabled=" + privileges.isPeersChatEnabled());

		privileges.setExpertsChatEnabled(authorization.isPrivileged(EXPERT_CHAT_ENABLED_PRIV));
		LogWrapper.debug("ContactListManager.init(): expertsChatEnabled=" + privileges.isExpertsChatEnabled());

		privileges.setSupersChatEnabled(authorization.isPrivileged(SUPER_CHAT_ENABLED_PRIV));
		LogWrapper.debug("ContactListManager.init(): supersChatEnabled=" + privileges.isSupersChatEnabled());

		privileges.setMultiChatEnabled(authorization.isPrivileged(MULTI_CHAT_ENABLED_PRIV));
		LogWrapper.debug("ContactListManager.init(): multiChatEnabled=" + privileges.isMultiChatEnabled());

		// Handle CTI notifications
		isCtiEnabled = this.ctiManager.getVoiceInformation().hasSupportedCTIProvider();
		LogWrapper.debug("ContactListManager.init(): isCtiEnabled=" + isCtiEnabled);
		subscribeToCtiNotifications();
	}

	private void subscribeToCtiNotifications() {

		subscribeToCtiNotification("START_BUSINESS_CALL", InstantMessagingPresence.IN_CALL);
		subscribeToCtiNotification("START_INTERNAL_CALL", InstantMessagingPresence.IN_CALL);
		subscribeToCtiNotification("START_MANUAL_CALL", InstantMessagingPresence.IN_CALL);
		subscribeToCtiNotification("END_BUSINESS_CALL", InstantMessagingPresence.ONLINE);
		subscribeToCtiNotification("END_INTERNAL_CALL", InstantMessagingPresence.ONLINE);
		subscribeToCtiNotification("END_MANUAL_CALL", InstantMessagingPresence.ONLINE);
		subscribeToCtiNotification("START_DISPOSITION", InstantMessagingPresence.AFTER_CALL_WORK);
		subscribeToCtiNotification("END_DISPOSITION", InstantMessagingPresence.ONLINE);

	}

	private void subscribeToCtiNotification(final String notification, final InstantMessagingPresence presence) {

		ctiManager.getCtiNotificationManager().addObserver(new Observer() {

			public void update(Observable o, Object state) {

				if ((notification == "START_BUSINESS_CALL") || (notification == "START_INTERNAL_CALL")
						|| (notification == "START_MANUAL_CALL") || (notification == "START_DISPOSITION")) {

					agentInCall = true;

					if (isLoggedIn) {

						imContactListProvider.setPresence(presence);
					}

				} else {

					agentInCall = false;

					if (isLoggedIn) {

						if (conversations.size() > 0) {

							// in IM conversation, don't set online
							imContactListProvider.setPresence(InstantMessagingPresence.IN_IM_CONVERSATION);

						} else {

							imContactListProvider.setPresence(presence);
						}
					}
				}
			}

		}, notification);

	}

	/**
	 * Connect to chat server
	 */
	public boolean login() {

		if (!isConnected) {
			try {
				imContactListProvider.connect();
			} catch (InstantMessagingException e) {

				LogWrapper.error(InstantMessagingErrors.CONNECTION_FAILURE.getErrorCode(), e, currentUserName);
				return false;
			}

			try {
				// try to register. in case already exists, will throw exception
				imContactListProvider.registerUser(currentUserName, Utils.generatePassword(currentUserName));
			} catch (InstantMessagingException e) {
				LogWrapper.warn(InstantMessagingErrors.REGISTRATION_FAILURE.getErrorCode(),
						new Object[] { e, currentUserName });
			}

			try {
				imContactListProvider.login(currentUserName, Utils.generatePassword(currentUserName));
			} catch (InstantMessagingException e) {

				LogWrapper.error(InstantMessagingErrors.LOGIN_FAILURE.getErrorCode(), e, currentUserName);
				logout();
				return false;
			}
			isConnected = true;
		}
		isLoggedIn = true;

		// get experts, supers and peers / agents, then make groups
		Set<String> supers = new HashSet<String>();

		if (privileges.isSupersChatEnabled()) {

			Set<String> registeredSupers = getSupersId();
			supers = supersInfoProvider.getSupervisorsXmppRegisteredForUser(currentUserName);

			// add supers as imContacts, if not already supers
			Iterator<String> iterator = supers.iterator();
			while (iterator.hasNext()) {
				String supervisor = iterator.next();
				if (!registeredSupers.contains(Utils.prepareUserId(supervisor))) {
					// add super to supervisors' group
					imContactListProvider.addToSupervisors(supervisor);
				} else {
					// already super contact, don't add again.
					LogWrapper.debug(
							"ContactListManager.login: " + supervisor + " super already added, not adding again.");
				}
			}
		}

		if (privileges.isExpertsChatEnabled()) {

			Set<String> registeredExperts = getExpertsId();
			Set<String> experts = expertsInfoProvider.getExpertsXmppRegistered();

			// add experts as imContacts, if not already supers / experts
			Iterator<String> iterator = experts.iterator();
			while (iterator.hasNext()) {
				String expert = iterator.next();
				if (!supers.contains(expert) && !registeredExperts.contains(Utils.prepareUserId(expert))) {
					// add expert to Experts' group
					imContactListProvider.addToExperts(expert);
				} else {
					// already expert contact, don't add again.
					LogWrapper.debug(
							"ContactListManager.login: " + expert + " expert already added, not adding again.");
				}
			}
		}

		if (privileges.isPeersChatEnabled()) {
			List<ContactListUser> peers = null;
			try {
				peers = imContactListProvider.getPeers();
			} catch (InstantMessagingException e) {
				LogWrapper.error(InstantMessagingErrors.CONTACT_LIST_RETRIEVAL_FAILURE.getErrorCode(), e,
						currentUserName);

				return false;
			}

			if (peers != null) {
				peersGroup.addContacts(peers);
			}
		}

		if (privileges.isAgentChatEnabled()) {
			List<ContactListUser> agents = null;
			try {
				agents = imContactListProvider.getFavorites();
			} catch (InstantMessagingException e) {
				LogWrapper.error(InstantMessagingErrors.CONTACT_LIST_RETRIEVAL_FAILURE.getErrorCode(), e,
						currentUserName);

				return false;
			}
			if (agents != null) {
				agentsGroup.addContacts(agents);
			}
		}

		// get additional contacts from groups. repeats, but ok
		if (privileges.isSupersChatEnabled()) {
			supersGroup.addContacts(imContactListProvider.getSupervisors());
			supersGroup.removeContactByName(currentUserName);
		}

		if (privileges.isExpertsChatEnabled()) {
			expertsGroup.addContacts(imContactListProvider.getExperts());
			expertsGroup.removeContactByName(currentUserName);
		}

		setPresenceOnLogin();
		return true;
	}

	private Set<String> getSupersId() {
		Set<String> ids = new HashSet<String>();
		List<ContactListUser> registeredSupers = imContactListProvider.getSupervisors();
		Iterator<ContactListUser> iterator = registeredSupers.iterator();
		while (iterator.hasNext()) {
			ContactListUser contactListUser = iterator.next();
			ids.add(contactListUser.getId());
		}
		return ids;
	}

	private Set<String> getExpertsId() {
		Set<String> ids = new HashSet<String>();
		List<ContactListUser> registeredSupers = imContactListProvider.getExperts();
		Iterator<ContactListUser> iterator = registeredSupers.iterator();
		while (iterator.hasNext()) {
			ContactListUser contactListUser = iterator.next();
			ids.add(contactListUser.getId());
		}
		return ids;
	}

	/**
	 * Tries to reconnect a user who dropped from chat server
	 */
	public boolean reconnect() {
		boolean login = login();
		if (login) {
			// Rebuild Client
			try {
				PushHelper.publishMessage(currentSessionID, UPDATE_CONTACT_LIST_NOTIFICATION, (org.json.JSONObject) null);
			} catch (Exception e) {
				LogWrapper.error(e);
			}
		}
		return login;
	}

	private void logout() {
		if (isLoggedIn) {
			imContactListProvider.setPresence(InstantMessagingPresence.OFFLINE);
			isLoggedIn = false;
		}
		imContactListProvider.disconnect();
	}

	private void setPresenceOnLogin() {
		// default set online
		InstantMessagingPresence presence = InstantMessagingPresence.ONLINE;

		// set in-im-conversation
		if (conversations.size() > 0) {
			presence = InstantMessagingPresence.IN_IM_CONVERSATION;
		}

		IVoiceOperationProxy voiceOperationProxy = ctiManager.getVoiceOperationProxy();
		if (voiceOperationProxy != null && voiceOperationProxy.hasStateMachine()) {

			// set presence according to CTI state
			AbstractVoiceState currentState = voiceOperationProxy.getCurrentState();
			LogWrapper.debug("ContactListManager.setPresence(): got state " + currentState);
			if (currentState instanceof InCall || currentState instanceof ManualInCall) {
				presence = InstantMessagingPresence.IN_CALL;
			} else if (currentState instanceof Disposition || currentState instanceof ManualDisposition) {
				presence = InstantMessagingPresence.AFTER_CALL_WORK;
			}
		}

		LogWrapper.debug(
				"ContactListManager.setPresence(): setting presence to " + presence + " for user " + currentUserName);
		imContactListProvider.setPresence(presence);

	}

	/**
	 * Called before session destroy, ends the audited history of all open
	 * conversations
	 */
	public void destroy() {

		LogWrapper.debug("ContactListManager.destroy(): sessionID=" + currentSessionID);
		for (String userName : conversations) {

			auditingHelper.endConversation(currentUserName, userName);
		}

	}

	/**
	 * Called when the connection to the provider has closed; marks all contacts
	 * offline and notifies the client
	 */
	@Override
	public void disable() {
		LogWrapper.debug(
				"ContactListManager.disable(): connection to provider has closed. Going to disable portlet");
		isLoggedIn = false;
		try {

			supersGroup.setContactsPresence(InstantMessagingPresence.OFFLINE);
			expertsGroup.setContactsPresence(InstantMessagingPresence.OFFLINE);
			peersGroup.setContactsPresence(InstantMessagingPresence.OFFLINE);
			agentsGroup.setContactsPresence(InstantMessagingPresence.OFFLINE);

			PushHelper.publishMessage(currentSessionID, CONNECTION_DOWN_NOTIFICATION, "");

		} catch (Exception e) {
			LogWrapper.error(e);
		}

	}

	/**
	 * Called when the connection to the provider has been restored; logs in again
	 * and notifies the client
	 */
	@Override
	public boolean enable() {
		LogWrapper.debug(
				"ContactListManager.disable(): connection to provider has been restored. Going to enable portlet");
		// Log in again to the IM provider
		RequestContextListenerEmulator emulate = emulate();
		try {
			imContactListProvider.reLogin();

			setPresenceOnLogin();

			PushHelper.publishMessage(currentSessionID, CONNECTION_UP_NOTIFICATION, "");
			isLoggedIn = true;

		} catch (Exception e) {
			LogWrapper.error(e);
			emulate.stopEmulation();
			return false;
		}
		emulate.stopEmulation();
		return true;
	}

	public void portletRemoved() {
		LogWrapper.debug("ContactListManager.portletRemoved(): setting presence offline for user "
				+ currentUserName);

		isLoggedIn = false;
		imContactListProvider.setPresence(InstantMessagingPresence.OFFLINE);

	}

	public List<ContactListUser> provideFavoritesData() {
		return agentsGroup.provideContactsData();
	}

	public List<ContactListUser> provideExpertsData() {
		return expertsGroup.provideContactsData();
	}

	public List<ContactListUser> provideSupervisorsData() {
		return supersGroup.provideContactsData();
	}

	public List<ContactListUser> providePeersData() {
		return peersGroup.provideContactsData();
	}

	public List<ContactListUser> provideUsersData(String query) {

		LogWrapper.debug("ContactListManager: provideUsersData with query - " + query);

		List<ContactListUser> result = new ArrayList<ContactListUser>();

		if (query == null)
			return result;

		// Get all users from provider
		List<ContactListUser> allUsers = imContactListProvider.getAllUsers();

		// Add user who match the query and aren't in any contact's group
		Iterator<ContactListUser> iterator = allUsers.iterator();
		while (iterator.hasNext()) {

			ContactListUser contactListUser = iterator.next();

			String contactId = contactListUser.getName();

			if (contactId.startsWith(query)) {

				// add to result, only if not already in some group
				if (contactId.equals(currentUserName) || agentsGroup.containsContactByName(contactId)
						|| peersGroup.containsContactByName(contactId)
						|| expertsGroup.containsContactByName(contactId)
						|| supersGroup.containsContactByName(contactId)) {

					LogWrapper.debug("contact " + contactId + " is in list already. not adding to search.");

				} else {

					if (privileges.isPeersChatEnabled() && peersInfoProvider.peers(contactId)) {
						result.add(contactListUser);
						continue;
					}

					if (privileges.isAgentChatEnabled()) {

						result.add(contactListUser);
					}
				}
			}

		}

		Collections.sort(result);

		return result;
	}

	public void removeContact(String id) {
		LogWrapper.debug("removing contact - " + id);
		agentsGroup.removeContactByName(id);
		imContactListProvider.removeFromFavorites(id);
	}

	public void removePeer(String id) {
		LogWrapper.debug("removing peer - " + id);
		peersGroup.removeContactByName(id);
		imContactListProvider.removeFromPeers(id);
	}

	public void removeSupervisor(String id) {
		LogWrapper.debug("removing supervisor - " + id);
		supersGroup.removeContactByName(id);
		imContactListProvider.removeFromSupervisors(id);
	}

	public String addContact(String id) {

		ContactListUser contactListUser = new ContactListUser();
		contactListUser.setId(Utils.prepareUserId(id)); // store full name (with domain) as id
		contactListUser.setName(Utils.getShortUserName(id)); // store short name (without domain), also used
																// for displaying
		contactListUser.setStatus(InstantMessagingPresence.OFFLINE.toString());

		String groupName = "";
		// add agent. if peer, add as peer.
		if (privileges.isPeersChatEnabled() && peersInfoProvider.peers(id)) {

			if (!peersGroup.containsContact(contactListUser.getId())) {

				peersGroup.addContact(contactListUser);

				// send to im server, so persists
				imContactListProvider.addToPeers(id);

				groupName = "peers";
			}

		} else {

			if (!agentsGroup.containsContact(contactListUser.getId())) {

				agentsGroup.addContact(contactListUser);

				// send to im server, so persists
				imContactListProvider.addToFavorites(id);

				groupName = "Agents";
			}
		}

		return groupName;
	}

	/**
	 * Sends message to the specified recipient
	 *
	 * @param recipient
	 *            The recipient of the message
	 * @param message
	 *            The message to be sent
	 */
	public void sendMessage(String recipient, String message) {

		imContactListProvider.sendMessage(recipient, message);

		// Add to history
		auditMessage(recipient, message, currentUserName, false);
	}

	/**
	 * sends a system message
	 */
	public void sendSystemMessage(String recipient, String message) {

		imContactListProvider.sendSystemMessage(recipient, message);
	}

	/**
	 * Receives a message from the specified sender
	 *
	 * @param from
	 *            The sender of the message
	 * @param message
	 *            The message
	 */
	private void receiveMessage(String from, String message) {

		try {

			LogWrapper.debug(String.format("receiveMessage('%s', '%s')", from, message));

			if (!conversations.contains(Utils.prepareUserId(from))) {

				onStartConversationReceived(from, null);
			}

			InstantMessage msg = new InstantMessage();
			msg.setMessage(message);
			msg.setSender(from);

			PushHelper.publishMessage(currentSessionID, SEND_MESSAGE_NOTIFICATION, msg);

			auditMessage(from, message, from, true);

		} catch (Exception e) {
			LogWrapper.error(e);
		}
	}

	private void auditMessage(String otherUserName, String message, String sender, boolean isRemoteCall) {
		RequestContextListenerEmulator emulate = null;
		if (isRemoteCall) {
			emulate = emulate();
		}
		try {
			auditingHelper.addMessageToConversation(currentUserName, otherUserName, message, sender);
		} finally {
			if (isRemoteCall) {
				emulate.stopEmulation();
			}
		}
	}

	private RequestContextListenerEmulator emulate() {
		RequestContextListenerEmulator emulate = new RequestContextListenerEmulator();
		String id = getShortSessionId();
		HttpSession session = sessionsInformationHolder.getSession(id);
		if (session != null) {
			emulate.emulate(session);
		}
		return emulate;
	}

	/**
	 * An incoming message is a message from the own user to others or a message to
	 * the user from others
	 *
	 * @param messageSender
	 *            The sender of the incoming message
	 * @param messageText
	 *            The text of the message/instruction
	 */
	@Override
	public void newIncomingMessage(String messageSender, String messageText) {

		receiveMessage(Utils.getShortUserName(messageSender), messageText);
	}

	/**
	 * Handles a system message, i.e. a conversation start or end notification
	 * from another user
	 *
	 * @param messageSender
	 *            The sender of the system message
	 * @param messageText
	 *            The text of the message/instruction
	 */
	@Override
	public void newSystemMessage(String messageSender, String messageText) {

		if (messageText.startsWith(START_CONVERSATION_RECEIVED_NOTIFICATION)) {

			String senderExtension = null;

			String[] msgContent = messageText.split(":");

			if (msgContent.length > 1) {
				senderExtension = msgContent[1];
			}

			onStartConversationReceived(Utils.getShortUserName(messageSender), senderExtension);
		}

		if (messageText.equals(END_CONVERSATION_NOTIFICATION)
				|| messageText.equals(END_CONVERSATION_BY_SUPERVISOR_NOTIFICATION)) {

			onEndConversationReceived(Utils.getShortUserName(messageSender), messageText);
		}

		LogWrapper.debug(String.format("Received system message '%s' from '%s'", messageText, messageSender));
	}

	/**
	 * Called when the user presence changes
	 *
	 * @param userLogin
	 *            The login of the user whose presence has changed
	 * @param newPresence
	 *            The new presence state of the user
	 */
	@Override
	public void userPresenceChanged(String userLogin, InstantMessagingPresence newPresence) {

		userLogin = Utils.getShortUserName(userLogin);

		LogWrapper.debug(String.format("userPresenceChanged('%s', '%s')", userLogin, newPresence));

		if (agentsGroup.containsContact(userLogin)) {
			agentsGroup.getContact(userLogin).setStatus(newPresence.toString());
		}

		if (supersGroup.containsContact(userLogin)) {
			supersGroup.getContact(userLogin).setStatus(newPresence.toString());
		}

		if (expertsGroup.containsContact(userLogin)) {

			expertsGroup.getContact(userLogin).setStatus(newPresence.toString());
		}

		if (peersGroup.containsContact(userLogin))
			peersGroup.getContact(userLogin).setStatus(newPresence.toString());

		try {

			if (newPresence == InstantMessagingPresence.IN_CALL
					|| newPresence == InstantMessagingPresence.AFTER_CALL_WORK) {

				PushHelper.publishMessage(currentSessionID, CONTACT_PRESENCE_NOTIFICATION, userLogin);
			} else {

				PushHelper.publishMessage(currentSessionID, UPDATE_CONTACT_LIST_NOTIFICATION, (org.json.JSONObject) null);
			}
		} catch (Exception e) {
			LogWrapper.error(e);
		}
	}

	/**
	 * Returns true if the contact list is to allow multichat
	 */
	public boolean isMultiChatEnabled() {
		return privileges.isMultiChatEnabled();
	}

	/**
	 * Called when the agent starts a new conversation.
	 *
	 */
	public void onStartConversation(String shortUserName) {

		LogWrapper.debug(String.format("ContactListManager.onStartConversation with " + shortUserName));
		String userId = Utils.prepareUserId(shortUserName);

		if (!conversations.contains(userId)) {

			// start conversation
			startConversation(userId);

			imContactListProvider.sendSystemMessage(shortUserName, START_CONVERSATION_RECEIVED_NOTIFICATION + ":"
					+ ctiManager.getAgentInformation().getExtension());
			auditingHelper.startConversation(currentUserName, shortUserName);
		}

		// now send myself notification
		try {
			/**
			 * if CTI is enabled, agent is chatting with another agent. try to get
			 * extension
			 */
			ContactDetails contactDetails = new ContactDetails();
			contactDetails.setUserName(shortUserName);
			if (isCtiEnabled) {
				WorkspaceManagedSessionSearchingCriteria criteria = new WorkspaceManagedSessionSearchingCriteria();
				criteria.setAgentName(shortUserName);
				criteria.setApplicationName(projectId);
				WorkspaceManagedSessionData sessionData = (WorkspaceManagedSessionData) sessionManager
						.getManagedSession(criteria);
				if (sessionData != null) {
					contactDetails.setExtension(sessionData.getCtiExtention());
				}
			}

			LogWrapper.debug("ContactListManager.onStartConversation - Send myself START_CONVERSATION_NOTIFICATION");
			PushHelper.publishMessage(currentSessionID, START_CONVERSATION_NOTIFICATION, contactDetails);
		} catch (Exception e) {
			LogWrapper.error(e);
		}

	}

	/**
	 * Called when another user starts a conversation with this user
	 *
	 * @param shortUserName             - full user name without domain
	 */
	private void onStartConversationReceived(String shortUserName, String userExtension) {

		LogWrapper.debug(String.format("ContactListManager.onStartConversationReceived with " + shortUserName));

		// Set up request context emulation for the user's session
		RequestContextListenerEmulator emulate = emulate();
		try {
			String userId = Utils.prepareUserId(shortUserName);

			// start conversation
			startConversation(userId);

			// now send myself notification
			try {
				LogWrapper.debug("!!!!Send myself start with " + shortUserName);
				ContactDetails contactDetails = new ContactDetails();
				contactDetails.setUserName(shortUserName);
				contactDetails.setExtension(userExtension);
				PushHelper.publishMessage(currentSessionID, START_CONVERSATION_RECEIVED_NOTIFICATION, contactDetails);
			} catch (Exception e) {
				LogWrapper.error(e);
			}
		} finally {
			emulate.stopEmulation();
		}
	}

	/**
	 * Starts a conversation and, unless in a call, sets the presence to
	 * in-IM-conversation
	 *
	 * @param shortUserName
	 *            The id of the other participant
	 */
	private void startConversation(String shortUserName) {

		LogWrapper.debug(String.format("startConversation('%s')", shortUserName));

		boolean isOtherUserSupervisor = this.supersGroup.containsContact(shortUserName);

		// if no multichat, a supervisor conversation ends all non-supervisor conversations
		if (!isMultiChatEnabled() && isOtherUserSupervisor) {

			// close all other conversations with non-supervisors
			List<String> currConversations = new ArrayList<String>();
			currConversations.addAll(conversations); // to prevent ConcurrentModificationException
			for (String user : currConversations) {

				if (!this.supersGroup.containsContact(user)) {

					LogWrapper.debug("!!!!Send end by supervisor to " + user);
					onEndConversation(user, END_CONVERSATION_BY_SUPERVISOR_NOTIFICATION);
					try {

						PushHelper.publishMessage(currentSessionID, END_CONVERSATION_BY_SUPERVISOR_NOTIFICATION,
								user);
					} catch (Exception e) {
						LogWrapper.error(e);
					}
				}
			}
		}

		// if no CTI, or under CTI and not in a call - set presence
		if (!agentInCall) {
			imContactListProvider.setPresence(InstantMessagingPresence.IN_IM_CONVERSATION);
		}

		conversations.add(shortUserName);
	}

	/**
	 * Called when the agent ends a conversation.
	 *
	 * @param shortUserName The other participant in the conversation
	 */
	public void onEndConversation(String shortUserName, String reason) {
		imContactListProvider.sendSystemMessage(shortUserName, reason);
		endConversation(shortUserName, reason);
	}

	private void onEndConversationReceived(String shortUserName, String reason) {
		// Set up request context emulation for the user's session
		RequestContextListenerEmulator emulate = emulate();
		try {
			endConversation(shortUserName, reason);
			try {
				PushHelper.publishMessage(currentSessionID, reason, shortUserName);
			} catch (Exception e) {
				LogWrapper.error(e);
			}
		} finally {
			emulate.stopEmulation();
		}
	}

	private void endConversation(String shortUserName, String reason) {

		LogWrapper.debug(String.format("endConversation('%s')", shortUserName));

		// if there is no conversation to the specified user, ignore
		String userId = Utils.prepareUserId(shortUserName);
		if (!conversations.contains(userId))
			return;

		conversations.remove(userId);

		// if no CTI, or under CTI and not in a call - set presence
		if (!agentInCall) {

			// set presence according to whether there are more conversations
			if (conversations.size() == 0) {
				imContactListProvider.setPresence(InstantMessagingPresence.ONLINE);
			}
		}

		auditingHelper.endConversation(currentUserName, shortUserName);
	}

	/**
	 * Sets auditing helper
	 * 
	 * @param auditingHelper auditing helper
	 */
	public void setAuditingHelper(HistoryAuditingHelper auditingHelper) {
		this.auditingHelper = auditingHelper;
	}

	public void setSessionsInformationHolder(SessionsInformationHolder sessionsInformationHolder) {
		this.sessionsInformationHolder = sessionsInformationHolder;
	}

	private String getShortSessionId() {
		String id = currentSessionID;
		int pos = id.indexOf('!');
		// the short version of session id
		if (pos > 0) {
			id = id.substring(0, pos);
		}
		return id;
	}

	public void failoverRecovery(HttpServletRequest req, HttpServletResponse res) {
		auditingHelper.setConfiguration((AuditingConfiguration) BeanProvider.getBean(req, "auditingConfiguration"));
		auditingHelper.setAuditingManager(((SharedDataImpl) BeanProvider.getBean(req, "sharedDataImpl")).getAuditingManager());
		subscribeToCtiNotifications();
		imContactListProvider.setInstantMessageListener(this);
	}

	public void setSessionManager(SessionManager sessionManager) {
		this.sessionManager = sessionManager;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setExpertsInfoProvider(ExpertsFromXmppProvider expertsInfoProvider) {
		this.expertsInfoProvider = expertsInfoProvider;
	}

	public void setSupersInfoProvider(SupervisorsForXmppProvider supersInfoProvider) {
		this.supersInfoProvider = supersInfoProvider;
	}

	public void setPeersInfoProvider(PeersInfoProvider peersInfoProvider) {
		this.peersInfoProvider = peersInfoProvider;
	}

	public InstantMessagingPrivileges getPrivileges() {
		return privileges;
	}

	public void setPrivileges(InstantMessagingPrivileges privileges) {
		this.privileges = privileges;
	}
}
