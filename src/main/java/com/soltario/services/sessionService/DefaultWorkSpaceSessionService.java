/*
 * Baseline workspace session service that stores the agent, session, voice-operation and voice
 * information handed to its setters and returns them unchanged. Its session-data, portlet-refresh
 * and custom-operation methods do nothing: updates are ignored and reads yield a fresh empty map.
 * To keep any session data or act on a portlet or custom operation, a subclass has to override
 * those methods. No field is given a default, and nothing checks the stored collaborators for
 * null.
 */
package com.soltario.services.sessionService;

import com.soltario.jad.cti.agent.IAgentInformation;
import com.soltario.jad.cti.agent.ISessionInformation;
import com.soltario.jad.cti.agent.IVoiceInformation;
import com.soltario.jad.cti.agent.IVoiceOperationProxy;
import com.soltario.services.sessionService.interfaces.IWorkSpaceSessionService;

import java.util.HashMap;

/**
 * Default workspace session service; holds the agent, session and voice information.
 */
public class DefaultWorkSpaceSessionService implements IWorkSpaceSessionService {

	/** agentInformation */
	protected IAgentInformation agentInformation;
	/** sessionInformation */
	protected ISessionInformation sessionInformation;
	/** voiceOperationProxy */
	protected IVoiceOperationProxy voiceOperationProxy;
	/** voiceInformation */
	protected IVoiceInformation voiceInformation;

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @return hash
	 */
	public HashMap<String, String> getSessionData() {
		// A new empty map is built on each call, and updateSessionData discards its input. Changes
		// made to a returned map are therefore never seen by later calls.
		HashMap<String, String> hash = new HashMap<String, String>();
		return hash;
	}

	/**
	 * @param given
	 */
	public void updateSessionData(HashMap<String, String> given) {
	}

	/**
	 * @return agentInformation
	 */
	public IAgentInformation getAgentInformation() {
		// Each getter returns null until its setter has been called.
		return this.agentInformation;
	}

	/**
	 * @param agentInformation
	 */
	public void setAgentInformation(IAgentInformation agentInformation) {
		this.agentInformation = agentInformation;
	}

	/**
	 * @return sessionInformation
	 */
	public ISessionInformation getSessionInformation() {
		return this.sessionInformation;
	}

	/**
	 * @param sessionInformation
	 */
	public void setSessionInformation(ISessionInformation sessionInformation) {
		this.sessionInformation = sessionInformation;
	}

	/**
	 * @return voiceOperationProxy
	 */
	public IVoiceOperationProxy getVoiceOperationProxy() {
		return this.voiceOperationProxy;
	}

	/**
	 * @param voiceOperationProxy
	 */
	public void setVoiceOperationProxy(IVoiceOperationProxy voiceOperationProxy) {
		this.voiceOperationProxy = voiceOperationProxy;
	}

	/**
	 * @return voiceInformation
	 */
	public IVoiceInformation getVoiceInformation() {
		return this.voiceInformation;
	}

	/**
	 * @param voiceInformation
	 */
	public void setVoiceInformation(IVoiceInformation voiceInformation) {
		this.voiceInformation = voiceInformation;
	}

	/**
	 * @param portletId
	 */
	public void refreshPortlet(String portletId) {
	}

	/**
	 * @param given
	 */
	public void performCustomOperations(HashMap<String, String> given) {
	}
}
