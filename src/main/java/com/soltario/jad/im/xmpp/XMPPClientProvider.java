/*
 * Implements the instant-messaging client over the Smack connection held by XMPPAdminImpl, using
 * its connection, serverName, userName, userId and password fields and its isConnected and
 * isLoggedIn flags. connect attaches an XMPPConnectionListener, and login stores the credentials,
 * logs in, registers a SoltarioIMPacketParser for every incoming packet and announces ONLINE; each
 * failure is wrapped in InstantMessagingException. Contacts are kept in four roster groups,
 * Favorites, peers, Supervisors and experts, which getGroup reads back, while getAllUsers queries
 * a user search service. failoverRecovery replays connect and login according to the flags.
 */
package com.soltario.jad.im.xmpp;

import com.soltario.jad.failover.FailOverAware;
import com.soltario.jad.im.common.ContactListUser;
import com.soltario.jad.im.common.InstantMessageListener;
import com.soltario.jad.im.common.InstantMessagingClientProvider;
import com.soltario.jad.im.common.InstantMessagingException;
import com.soltario.jad.im.common.InstantMessagingPresence;
import com.soltario.jad.im.common.Utils;
import com.soltario.jad.xmpp.impl.XMPPAdminImpl;
import com.soltario.logging.LogWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.ReportedData;
import org.jivesoftware.smackx.search.UserSearchManager;

/**
 * This class functions as a single point for the XMPP client implementation
 */
public class XMPPClientProvider extends XMPPAdminImpl implements InstantMessagingClientProvider, Serializable, FailOverAware {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The parser and connection listener are transient, so they are null after deserialization.
	 * failoverRecovery rebuilds them through connect and login with imListener, the session's
	 * contact list, which is kept with the session for that.
	 */
	private transient SoltarioIMPacketParser soltarioIMPacketParser;
	private InstantMessageListener imListener;
	private transient XMPPConnectionListener connectionListener;
	
	/**
	 * Prefix of the search service address that getAllUsers builds, and it must be set before that
	 * call.
	 */
	private String searchServiceName;

	public void setSearchServiceName(String searchServiceName) {
		this.searchServiceName = searchServiceName;
	}
	
	/**
	 * Basic constructor
	 */
	public XMPPClientProvider() {
	}
	
	/**
	 * Constructor that gets parameters to instantiate
	 * 
	 * @param listener - instant messaging listener implementation
	 */
	public XMPPClientProvider(InstantMessageListener listener) {
		this.imListener = listener;
	}
	
	@Override
	public void destroy() {
		LogWrapper.debug("XMPPClientProvider.destroy()");
		
		// OFFLINE is announced only after a completed login. A failure there is logged, not
		// thrown, so super.destroy still runs.
		if (isLoggedIn) {
			try {
				setPresence(InstantMessagingPresence.OFFLINE);
			} catch (InstantMessagingException e) {
				LogWrapper.warn("XMPPClientProvider.destroy(): set presence failed with exception " + e.getMessage()); 
			}
		}
		super.destroy();
	}
	
	@Override
	public void disconnect(){
		// The listener is detached first, so it receives no callback for this deliberate close.
		connection.removeConnectionListener(connectionListener);
		super.disconnect();
	}
	
	/**
	 * (non-Javadoc)
	 * @see com.soltario.jad.failover.FailOverAware#failoverRecovery(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */	
	public void failoverRecovery(HttpServletRequest httpServletRequest, HttpServletResponse response) {

		LogWrapper.debug("XMPPClientProvider.failoverRecovery()");
		
		// The flags describe the state before failover. connect must come before login, which uses
		// the connection. As at the contact list's login, the user is registered first (an existing
		// account is a conflict, which is ignored), for a server that does not know it.
		if(isConnected){
			LogWrapper.debug("XMPPClientProvider.failoverRecovery() was connected");
			this.connect();
		}
			
		if(isLoggedIn){
			LogWrapper.debug("XMPPClientProvider.failoverRecovery() was logged in");
			this.registerUser(userName,password);
			this.login(userName,password);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void connect()
	{
		try 
		{
			super.connect();
			LogWrapper.debug("### XMPP Client Provider - after connect");
			// A new listener is built on each connect from the current imListener, so a listener
			// set later reaches it only through the next connect.
			connectionListener = new XMPPConnectionListener(imListener);
			connection.addConnectionListener(connectionListener);
			LogWrapper.debug("### XMPP Client Provider - added listener");
		} 
		catch(Exception e) 
		{
			throw new InstantMessagingException(e);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void registerUser(String userName, String password)
	{
		try 
		{
			super.registerUser(userName, password);
		} 
		catch(Exception e) 
		{
			throw new InstantMessagingException(e);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean login(String userName, String password)
	{
		try 
		{
			// userName keeps the name as given and becomes the MESSAGE_SENDER property of sent
			// messages, while the server login uses the form prepared by Utils.prepareUserId.
			this.userName = userName;
			this.userId = Utils.prepareUserId(userName);
			this.password = password;
			beforeLogin();
			connection.login(this.userId, this.password);
			// The parser is created only after the server accepted the login, using the imListener
			// current at this point. The null filter lets every packet reach it.
			soltarioIMPacketParser = new SoltarioIMPacketParser(imListener);
			
			connection.addPacketListener(soltarioIMPacketParser, null);
			connection.getChatManager();

			// isLoggedIn becomes true only after ONLINE was sent. If any step throws, the flag
			// keeps its previous value, and destroy and failoverRecovery act on that value.
			setPresence(InstantMessagingPresence.ONLINE);
			
			isLoggedIn = true;
			
		} 
		catch(Exception ex) 
		{
			throw new InstantMessagingException(ex);
		}
		
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reLogin()
	{
		try 
		{
			// Reuses the userId and password stored by the last login. Unlike login, it attaches
			// no new parser, sends no presence and leaves isLoggedIn unchanged.
			beforeLogin();
			connection.login(this.userId, this.password);
			
		} 
		catch(Exception ex) 
		{
			throw new InstantMessagingException(ex);
		}
	}

	/**
	 * Add user to roster.
	 * @param userLogin - user to add
	 * @param groupName - the group in which the user will appear
	 */
	private void addUserToRoster(String userLogin, String groupName) {
		
		String escapeUserName = Utils.prepareUserId(userLogin);
		// A request to add yourself is ignored, and both sides are compared as full addresses
		// built from serverName.
		if (Utils.getFullUserName(escapeUserName, this.serverName).equals(Utils.getFullUserName(this.userId, this.serverName))) {
			return;
		}
		
		try {
			Roster roster = connection.getRoster();
			roster.setSubscriptionMode(Roster.SubscriptionMode.accept_all);
			// A user already in the group is not recreated, so repeated calls add nothing.
			if (!isInRosterGroup(roster, escapeUserName, groupName)) {

				// The entry gets the full address, the login as given for its nickname, and this
				// single group.
				roster.createEntry(Utils.getFullUserName(escapeUserName, this.serverName),
						userLogin, new String[] { groupName});

				// The server pushes the new entry before it answers, but Smack adds it to the roster
				// on its listener thread: wait for it, so that the groups read next hold the user.
				long end = System.currentTimeMillis() + SmackConfiguration.getPacketReplyTimeout();
				// With a reply timeout of 5000 ms, the loop checks about 500 times, 10 ms apart.
				// After that it returns normally, even if the entry never appeared.
				while (!isInRosterGroup(roster, escapeUserName, groupName) && System.currentTimeMillis() < end) {
					Thread.sleep(10);
				}
			}
		} catch (XMPPException | InterruptedException ex) {
			// An interrupt during the wait is reported as an InstantMessagingException, in the
			// same way as a server error.
			throw new InstantMessagingException(ex);
		}
	}
	
	private boolean isInRosterGroup(Roster roster, String escapeUserName, String groupName) {
		return roster.getGroup(groupName) != null
				&& roster.getGroup(groupName).getEntry(Utils.getFullUserName(escapeUserName, this.serverName)) != null;
	}

	/**
	 * Remove user from roster
	 * 
	 * @param userLogin - user to remove
	 */
	private void removeUserFromRoster(String userLogin) {
		
		String escapeUserName = Utils.prepareUserId(userLogin);	
		try {
			// Here the self check compares the prepared login with userId directly, without
			// building full addresses.
			if (escapeUserName.equals(this.userId))  {
				return;
			}

			Roster roster = connection.getRoster();		
			RosterEntry rosterEntry = roster.getEntry(Utils.getFullUserName(escapeUserName, this.serverName));		
			if (rosterEntry != null) {
				// Removing the roster entry takes the user out of every group at once, so the four
				// removeFrom methods all have the same effect. When there is no entry, nothing is
				// sent.
				roster.removeEntry(rosterEntry);
				
			}
		} catch (XMPPException ex) {
			throw new InstantMessagingException(ex);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setPresence(InstantMessagingPresence status)
	{
		// Every status, OFFLINE included, is sent as an available presence. The application state
		// travels in the status text, which SoltarioIMPacketParser reads back with
		// InstantMessagingPresence.fromString.
		Presence presence = new Presence(Presence.Type.available);
		presence.setStatus(status.toString());
		presence.setMode(Presence.Mode.available);
		beforeSetPresence(presence);
		try 
		{
			connection.sendPacket(presence);
		} 
		catch(Exception ex) 
		{
			throw new InstantMessagingException(ex);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void sendMessage(String to, String message) 
	{
		try
		{
			Chat chat = getChat(to);
			Message msg = new Message();
			// MESSAGE_SENDER carries the login as given. The receiving SoltarioIMPacketParser uses
			// it only when it matches the from address.
			msg.setProperty("MESSAGE_SENDER", userName);
			msg.setBody(message);
			msg.setTo(to);
			chat.sendMessage(msg);		 
		}
		catch (XMPPException ex)
		{
			throw new InstantMessagingException(ex);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void sendSystemMessage(String to, String messageText)
	{
		try
		{
			Chat chat = getChat(to);
			Message message = new Message();
			message.setBody(messageText);
			// This subject is the marker by which SoltarioIMPacketParser routes the message to
			// newSystemMessage instead of newIncomingMessage.
			message.setSubject("SYSTEM_MESSAGE_SUBJECT");
			message.setProperty("MESSAGE_SENDER", this.userName);
			chat.sendMessage(message);	
		}
		catch (XMPPException ex)
		{
			throw new InstantMessagingException(ex);
		}
	}
	
	/**
	 * Gets the message stream for specific user
	 * 
	 * @param to - user to communicate with
	 * @return {@link Chat} object
	 */
	private Chat getChat(String to) 
	{
		String escapedTo = Utils.prepareUserId(to);
		ChatManager chatManager = connection.getChatManager();
		Chat chat;
		// A new chat is created on every send, addressed to the prepared login at serverName and
		// with no message listener. Incoming messages reach the parser that login registered on
		// the connection.
		chat = chatManager.createChat(Utils.getFullUserName(escapedTo, this.serverName), null);
		return chat;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addToFavorites(String login)
	{
		// The four group names differ in capitalisation and are used exactly as written, so
		// getFavorites passes getGroup this same spelling.
		addUserToRoster(login, "Favorites");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addToPeers(String login)
	{
		addUserToRoster(login, "peers");
	} 
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addToSupervisors(String login)
	{
		addUserToRoster(login, "Supervisors");
	} 

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addToExperts(String login)
	{
		addUserToRoster(login, "experts");
	} 
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeFromFavorites(String login)
	{
		removeUserFromRoster(login);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeFromPeers(String login) {
		removeUserFromRoster(login);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeFromSupervisors(String login)
	{
		removeUserFromRoster(login);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeFromExperts(String login)
	{
		removeUserFromRoster(login);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<ContactListUser> getAllUsers() {
		
		LogWrapper.debug("in XMPPClientProvider.getAllUsers");
		
		List<ContactListUser> result = new ArrayList<ContactListUser>();
		
		try {
			UserSearchManager search =
				new UserSearchManager(this.connection);
			
			// The service address joins searchServiceName and serverName with a dot, so search and
			// srv give search.srv.
			String searchService = searchServiceName + "." + this.serverName;
			LogWrapper.debug("XMPPClientProvider.getAllUsers going to search in service - " + searchService);
			Form searchForm = search.getSearchForm(searchService);
			
			Form answerForm = searchForm.createAnswerForm();
			answerForm.setAnswer("Username", true);
			answerForm.setAnswer("search", "*");
			ReportedData data = search.getSearchResults(answerForm, searchService);

			Iterator<ReportedData.Row> it = data.getRows();
		    while (it.hasNext()) {
		      ReportedData.Row row = it.next();

		        // Each Username value in a row yields one contact. Its display name is the row's
		        // first Name value, or the username when the row has none.
		        Iterator<?> it1 = row.getValues("Username");
		        while (it1.hasNext()) {
		        	
		          String user = (String) it1.next();
		          
		          LogWrapper.debug("XMPPClientProvider.getAllUsers found username - " + user);

		          String name = user;
				  Iterator<?> it2 = row.getValues("Name");
		          if(it2.hasNext()) {
		        	 name = (String) it2.next(); 
				  }

		          ContactListUser contactListUser = createContactListUser(user, name);
		          result.add(contactListUser);
		        }
		    }
			
		} catch (Exception ex) {
			// Any exception, including one from a null search form, is wrapped, and the partly
			// filled list is not returned.
			throw new InstantMessagingException(ex);
		}
		
		return result;
	}
	
	/**
	 * Protected, so a subclass may override it. Only the display name is unescaped, the id is
	 * stored as found, and every contact starts OFFLINE.
	 */
	protected ContactListUser createContactListUser(String userId,
			String userName) {
		
		ContactListUser contactListUser = new ContactListUser();
        contactListUser.setId(userId);
        contactListUser.setName(StringUtils.unescapeNode(userName));
        contactListUser.setStatus(InstantMessagingPresence.OFFLINE.toString());
        return contactListUser;
	}
	
	private List<ContactListUser> getGroup(String groupName) {
		LogWrapper.debug("getting group " + groupName);
		List<ContactListUser> result = new ArrayList<ContactListUser>();
		try {
			Roster roster = connection.getRoster();
			// A group that does not exist yields an empty list, not an exception, and the names of
			// the existing groups are logged.
			if (roster.getGroup(groupName) == null) {
					LogWrapper.debug("group not exist, existed groups list: ");
				Collection<RosterGroup> groups = roster.getGroups();
				for (RosterGroup group : groups) {
						LogWrapper.debug(group.getName());
				}
					LogWrapper.debug("__");
				
				return result;
			}
			RosterGroup rosterGroup = roster.getGroup(groupName);

			Collection<RosterEntry> rosterEnties = rosterGroup.getEntries();
			for (RosterEntry rosterEntry: rosterEnties) {
				LogWrapper.debug("user " + rosterEntry.getUser());
				ContactListUser contactListUser = new ContactListUser();
		        // The name briefly holds the full address, which the presence lookups below use as
		        // their key, before the roster nickname replaces it.
		        contactListUser.setName(rosterEntry.getUser());
		        // A contact with no presence or no status text is reported OFFLINE; otherwise the
		        // status text is copied as it is.
		        if (roster.getPresence(contactListUser.getName()) != null &&
		        		roster.getPresence(contactListUser.getName()).getStatus() != null) {
		        	contactListUser.setStatus(roster.getPresence(contactListUser.getName()).getStatus());
		        } else {
		        	contactListUser.setStatus(InstantMessagingPresence.OFFLINE.toString());
	        	}
		        contactListUser.setId(Utils.getShortUserName(rosterEntry.getUser()));
		        contactListUser.setName(rosterEntry.getName());
		        result.add(contactListUser);
			}
			LogWrapper.debug(result.size() + " users found");
			return result;
		} catch (Exception e) {
			throw new InstantMessagingException(e);
		}
		
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<ContactListUser> getSupervisors() {
		return getGroup("Supervisors");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<ContactListUser> getFavorites(){
		return getGroup("Favorites");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<ContactListUser> getExperts() {
		return getGroup("experts");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<ContactListUser> getPeers() { 
		return getGroup("peers"); 
	}

	public SoltarioIMPacketParser getPacketListiner() {
		return soltarioIMPacketParser;
	}

	public InstantMessageListener getInstantMessageListener() {
		return imListener;
	}

	@Override
	public void setInstantMessageListener(InstantMessageListener imListener) {
		// Only later connect and login calls pass on the new listener. The parser and connection
		// listener already created keep the old one.
		this.imListener = imListener;
	}
}
