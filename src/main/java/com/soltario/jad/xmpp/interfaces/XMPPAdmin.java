package com.soltario.jad.xmpp.interfaces;

import com.soltario.jad.xmpp.exceptions.XMPPRuntimeException;

/**
 * <code>XMPPAdmin</code> connects to the server.
 */
public interface XMPPAdmin {


	/**
	 * Connect to the server 
	 */
	public void connect() throws XMPPRuntimeException;
	
	
	/**
	 * Disconnect from the server
	 */
	public void disconnect();

	/**
	 * Register a user with the given name and password.
	 */
	public void registerUser(final String user, final String pass) throws XMPPRuntimeException;
	
}
