/*
 * Contract for handlers that react to custom-item lifecycle steps using an injected open-media
 * proxy, open-media information and session information.
 */
package com.soltario.jad.cti.handlers;

import com.soltario.jad.cti.agent.IOpenMediaInformation;
import com.soltario.jad.cti.agent.IOpenMediaOperationProxy;
import com.soltario.jad.cti.agent.ISessionInformation;

public interface ICTIHandler {
	
	/**
	 * Setup hook, which CustomItemHandler leaves empty.
	 */
	public void init();

	/**
	 * CustomItemHandler reads the interaction id from the proxy in each of these callbacks, so the
	 * proxy must be set first.
	 */
	public void incomingCustomItem();
	public void startCustomItem();
	public void customItemDone();
	
	public void setOpenMediaOperationProxy (
			IOpenMediaOperationProxy openMediaOperationProxy);
	public IOpenMediaOperationProxy getOpenMediaOperationProxy();


	/**
	 * @return the sessionInformation
	 */
	public ISessionInformation getSessionInformation();

	/**
	 * @param sessionInformation the sessionInformation to set
	 */
	public void setSessionInformation(ISessionInformation sessionInformation);

	public IOpenMediaInformation getOpenMediaInformation();

	public void setOpenMediaInformation(
			IOpenMediaInformation openMediaInformation);
}
