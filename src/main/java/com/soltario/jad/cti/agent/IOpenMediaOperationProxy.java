/*
 * Declares the custom-item channel's operations: log in, log out, ready and not ready, each for an
 * explicit media name list or for a default list. It also declares answering and marking done an
 * interaction, and reading its attached data and party manager.
 */
package com.soltario.jad.cti.agent;

import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.party.openMedia.ICustomItemPartyManagerInfo;

import java.util.ArrayList;

public interface IOpenMediaOperationProxy extends ICTIOperationProxy {

	public void loginMultimedia(ArrayList<String> mediaNames) throws Exception;

	public void setMediaStatus(String state, ArrayList<String> mediaNames)throws Exception;

	public void logoutMultimedia(ArrayList<String> mediaNamesList) throws Exception;

	public void notReadyMultimedia(ArrayList<String> mediaNamesList)throws Exception;

	public void markDoneOpenMedia(String interactionId)throws Exception;

	public void answerOpenMedia(String interactionId) throws Exception, Exception, Exception;

	public void readyMultimedia() throws Exception;

	public void notReadyMultimedia() throws Exception;

	public void readyMultimedia(ArrayList<String> mediaNamesList)throws Exception;

	/**
	 * In OpenMediaOperationProxy the no-argument forms apply to the media list held by the open
	 * media information object.
	 */
	public void loginMultimedia() throws Exception;

	public void logoutMultimedia() throws Exception;

	public String getAttachedData(String callId, String key) throws CTIException;
	
	/**
	 * In OpenMediaOperationProxy only the currently tracked interaction id is accepted; any other
	 * id throws CTIException.
	 */
	public Object getAttachedData(String callId) throws CTIException;

	public ICustomItemPartyManagerInfo getPartyManagerInfo();

}
