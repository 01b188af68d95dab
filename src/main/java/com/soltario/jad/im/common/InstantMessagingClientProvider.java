package com.soltario.jad.im.common;

import com.soltario.jad.xmpp.exceptions.XMPPRuntimeException;
import com.soltario.jad.xmpp.interfaces.XMPPAdmin;

import java.util.List;

/**
 * Client side of instant messaging: login, presence, sending messages and the contact groups. Each
 * group has its own add, remove and get methods.
 */
public interface InstantMessagingClientProvider extends XMPPAdmin {

	public abstract void setInstantMessageListener(InstantMessageListener listener);

	public abstract void reLogin();

	public abstract void setPresence(InstantMessagingPresence newPresence);

	public abstract void sendMessage(String sender, String msg);

	public abstract void sendSystemMessage(String mappingName, String msg);

	public abstract void addToFavorites(String user);

	public abstract void addToSupervisors(String user);

	public abstract void addToExperts(String user);

	public abstract void addToPeers(String user);

	public abstract void removeFromFavorites(String user);

	public abstract void removeFromSupervisors(String user);

	public abstract void removeFromExperts(String user);
	
	public void removeFromPeers(String user);

	public List<ContactListUser> getAllUsers();

	public List<ContactListUser> getFavorites();

	public List<ContactListUser> getSupervisors();

	public List<ContactListUser> getExperts();
	
	public List<ContactListUser> getPeers();
	
	/**
	 * Attempts to login to XMPP server.
	 * 
	 * @param userName User to log in as.
	 * @param password Password of the user.
	 * @return True if login succeeded or false otherwise.
	 * @throws XMPPRuntimeException
	 */
	boolean login(String userName, String password) throws XMPPRuntimeException;
}
