package com.soltario.jad.xmpp.impl;

import com.soltario.jad.im.dao.InstantMessagingDAO;
import com.soltario.jad.im.dao.InstantMessagingSettings;
import com.soltario.jad.rap.dao.interfaces.RapDao;
import com.soltario.jad.rap.provider.ExpertsInfoProvider;
import com.soltario.jad.xmpp.exceptions.XMPPRuntimeException;
import com.soltario.jad.xmpp.interfaces.XMPPAdmin;
import com.soltario.logging.LogWrapper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

/**
 * The Class XMPPAdminImpl.
 */
public class XMPPAdminImpl implements XMPPAdmin, Serializable {

	private static final long serialVersionUID = 1L;

	/** The connection. */
	protected transient XMPPConnection connection;

	/** The user name. */
	protected String userName;

	/** The user id. */
	protected String userId;

	/** The password. */
	protected String password;

	/** The server name. */
	protected String serverName;

	/** The server port. */
	protected int serverPort;

	/** The sasl authentication enabled. */
	private boolean saslAuthenticationEnabled = false;

	/** The is connected. */
	protected boolean isConnected;

	/** The is logged in. */
	protected boolean isLoggedIn;

	/** The packet reply timout. */
	private int packetReplyTimout;

	/** The instant messaging DAO. */
	private transient InstantMessagingDAO instantMessagingDAO;

	/**
	 * Transient fields come back null after deserialization, while isConnected keeps its stored
	 * value; the connection and DAOs must be set again before use.
	 */
	private transient RapDao rapDao;

	private transient ExpertsInfoProvider expertsInfoProvider;

	/**
	 * Instantiates a new xMPP admin impl.
	 */
	public XMPPAdminImpl() {
	}

	/**
	 * Connect.
	 * 
	 * @throws XMPPRuntimeException
	 *             the xMPP runtime exception
	 */
	@Override
	public void connect() throws XMPPRuntimeException {
		LogWrapper.debug("XMPPAdminImpl.connect()");

		ConnectionConfiguration connectionConfiguration;
		// Port 0 means unset; the constructor without a port leaves it to Smack to reach the
		// server.
		if (this.serverPort != 0) {
			LogWrapper.debug("XMPPAdminImpl.connect() serverPort is not 0");
			connectionConfiguration = new ConnectionConfiguration(this.serverName, this.serverPort);
		} else {
			LogWrapper.debug("XMPPAdminImpl.connect() serverPort is 0");
			connectionConfiguration = new ConnectionConfiguration(this.serverName);
		}

		// Set the number of milliseconds SmackConfiguration will wait for a
		// response from the server, 10000 if none was configured.
		if (packetReplyTimout == 0)
			packetReplyTimout = 10000;
		// This is a static Smack setting, so it applies to every connection in the JVM, not just
		// this one. A 0 is replaced by 10000 in the field itself.
		SmackConfiguration.setPacketReplyTimeout(packetReplyTimout);

		// Enable or disable SASL authentication for the connection.
		connectionConfiguration.setSASLAuthenticationEnabled(saslAuthenticationEnabled);

		// Set the default subscription mode.
		// Every XMPPconnection instance will automatically set the subscription
		// mode of its Roster instance when login in with the specified
		// subscription mode.
		Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.accept_all);

		// The roster subscription mode set above is also static and applies to all connections.
		LogWrapper.debug("XMPPAdminImpl.connect() going to create an XMPPConnection");
		// Create a connection by providing the configuration.
		connection = new XMPPConnection(connectionConfiguration);
		LogWrapper.debug("XMPPAdminImpl.connect() created an XMPPConnection");

		// Subclass hook; it runs after the connection object exists and before any network
		// connect.
		this.beforeConnect(connectionConfiguration);

		try {
			LogWrapper.debug("XMPPAdminImpl.connect() going to connect on XMPPConnection");
			connection.connect();
		} catch (XMPPException e) {
			// On failure isConnected stays false, but the field still holds the unconnected
			// connection.
			throw new XMPPRuntimeException(e);
		}

		this.isConnected = true;
		LogWrapper.debug("XMPPAdminImpl.connect() isConnected was set to true");
	}

	/**
	 * Disconnect.
	 */
	@Override
	public void disconnect() {
		// The hook runs while the connection is still open. A second call throws
		// NullPointerException because connection is null after the first.
		this.beforeDisconnect();

		this.connection.disconnect();
		this.connection = null;
		this.isConnected = false;
		LogWrapper.debug("XMPPAdminImpl.disconnect() isConnected was set to false");
	}

	/**
	 * Register user.
	 * 
	 * @param newUserName
	 *            the new user name
	 * @param pass
	 *            the pass
	 * 
	 * @throws XMPPRuntimeException
	 *             the xMPP runtime exception
	 */
	@Override
	public void registerUser(String newUserName, String pass) throws XMPPRuntimeException {
		// escapeNode escapes characters a JID node cannot hold, e.g. a@b becomes a\40b. Only the
		// account name is escaped; the name attribute and the DAO calls use the raw name.
		String escapeUserName = StringUtils.escapeNode(newUserName);

		try {
			Map<String, String> userAttributes = new HashMap<String, String>();
			userAttributes.put("name", newUserName);
			// Subclasses may add or replace attributes, including name.
			this.prepareUserAttributes(newUserName, pass, userAttributes);

			// Requires connect() first, since connection is null otherwise. If this throws, the
			// registered flag below is never updated, even when the error is only logged.
			connection.getAccountManager().createAccount(escapeUserName, pass, userAttributes);

			// Set xmpp_registered flag for the registered user
			boolean isSupervisor = rapDao.isSupervisor(newUserName);
			boolean isExpert = expertsInfoProvider.isUserExpert(newUserName);
			// Only supervisors and experts are flagged; other users' flags are left unchanged.
			if (isSupervisor || isExpert) {
				rapDao.updateUserXmppRegistered(newUserName, true);
			}
		} catch (Exception ex) {
			// A conflict or a missing server response is only logged; anything else is rethrown
			if (ex.getMessage() != null && (ex.getMessage().contains("conflict") || ex.getMessage().contains("No response from server"))) {
				// In XMPP registration a conflict means the name is already taken.
				LogWrapper.debug("XMPPClientProvider.registerUser - got XMPPException. XMPP server responded and no conflict found.");
				LogWrapper.debug("XMPPClientProvider.registerUser - " + ex.getMessage());
			} else {
				LogWrapper.error(ex);
				throw new XMPPRuntimeException(ex);
			}
		}
	}

	/**
	 * Initialization. Loads the IM server settings.
	 */
	public void init() {
		// Must run after setInstantMessagingDAO; it overwrites any server name and port set
		// through the setters.
		InstantMessagingSettings settings = instantMessagingDAO.getIMSettings();
		serverName = settings.getServerName();
		serverPort = settings.getServerPort();
	}

	public void destroy() {
		LogWrapper.debug("XMPPAdminImpl.destroy()");
		// Guarded by isConnected so an admin that never connected does not reach the null
		// connection in disconnect.
		if (isConnected)
			disconnect();
	}

	/**
	 * Gets the user name.
	 * 
	 * @return the user name
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Sets the user name.
	 * 
	 * @param userName
	 *            the new user name
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Sets the sasl authentication enabled.
	 * 
	 * @param saslAuthenticationEnabled
	 *            the new sasl authentication enabled
	 */
	public void setSaslAuthenticationEnabled(boolean saslAuthenticationEnabled) {
		this.saslAuthenticationEnabled = saslAuthenticationEnabled;
	}

	/**
	 * Gets the packet reply timout.
	 * 
	 * @return the packet reply timout
	 */
	public int getPacketReplyTimout() {
		return packetReplyTimout;
	}

	/**
	 * Sets the packet reply timout.
	 * 
	 * @param packetReplyTimout
	 *            the new packet reply timout
	 */
	public void setPacketReplyTimout(int packetReplyTimout) {
		this.packetReplyTimout = packetReplyTimout;
	}

	/**
	 * Before connect.
	 * 
	 * @param connectionConfiguration
	 *            the connection configuration
	 */
	protected void beforeConnect(ConnectionConfiguration connectionConfiguration) {
		// Empty by default; subclasses override these hooks.
		return;
	}

	/**
	 * Before login.
	 */
	protected void beforeLogin() {
		return;
	}

	/**
	 * Before disconnect.
	 */
	protected void beforeDisconnect() {
		return;
	}

	/**
	 * Before set presence.
	 * 
	 * @param presence
	 *            the presence
	 */
	protected void beforeSetPresence(Presence presence) {
		return;
	}

	/**
	 * Prepare user attributes.
	 * 
	 * @param newUserName
	 *            the new user name
	 * @param pass
	 *            the pass
	 * @param userAttributes
	 *            the user attributes
	 */
	protected void prepareUserAttributes(String newUserName, String pass, Map<String, String> userAttributes) {
		return;
	}

	/**
	 * Gets the connection.
	 * 
	 * @return the connection
	 */
	public XMPPConnection getConnection() {
		return connection;
	}

	/**
	 * Gets the password.
	 * 
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Sets the password.
	 * 
	 * @param password
	 *            the new password
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Gets the server name.
	 * 
	 * @return the server name
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * Sets the server name.
	 * 
	 * @param serverName
	 *            the new server name
	 */

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/**
	 * Gets the server port.
	 * 
	 * @return the server port
	 */
	public int getServerPort() {
		return serverPort;
	}

	/**
	 * Sets the server port.
	 * 
	 * @param serverPort
	 *            the new server port
	 */
	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	/**
	 * Sets the instant messaging dao.
	 * 
	 * @param instantMessagingDAO
	 *            the new instant messaging dao
	 */
	public void setInstantMessagingDAO(InstantMessagingDAO instantMessagingDAO) {
		this.instantMessagingDAO = instantMessagingDAO;
	}

	/**
	 * Gets the instant messaging dao.
	 * 
	 * @return the instant messaging dao
	 */
	public InstantMessagingDAO getInstantMessagingDAO() {
		return instantMessagingDAO;
	}

	public void setRapDao(RapDao rapDao) {
		this.rapDao = rapDao;
	}

	public void setExpertsInfoProvider(ExpertsInfoProvider expertsInfoProvider) {
		this.expertsInfoProvider = expertsInfoProvider;
	}

}
