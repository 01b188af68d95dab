package com.soltario.services.callHandlingService;

import com.soltario.jad.cti.agent.IAgentInformation;
import com.soltario.jad.cti.agent.ISessionInformation;
import com.soltario.jad.cti.agent.IVoiceInformation;
import com.soltario.jad.cti.agent.IVoiceOperationProxy;
import com.soltario.services.callHandlingService.interfaces.ICallHandlingService;

import java.util.HashMap;

/**
 * Default call handling service; its call operations do nothing.
 */
public class DefaultCallHandlingService implements ICallHandlingService {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	/** agentInformation */
	protected transient IAgentInformation agentInformation;
	/** sessionInformation */
	protected transient ISessionInformation sessionInformation;
	/** voiceOperationProxy */
	protected transient IVoiceOperationProxy voiceOperationProxy;
	/** voiceInformation */
	protected transient IVoiceInformation voiceInformation;

	/**
	 * @param input
	 */
	public void handleCallOperation(HashMap<String, String> input) {
	}

	/**
	 * @return agentInformation
	 */
	public IAgentInformation getAgentInformation() {
		return this.agentInformation;
	}

	/**
	 * @param agentInformation
	 */
	public void setAgentInformation(IAgentInformation agentInformation) {
		// All four collaborator fields are transient, so a deserialized instance holds null for
		// each until its setter runs again.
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
		// The fields are protected for subclasses; the call operations in this class never use
		// them and do nothing.
		this.voiceInformation = voiceInformation;
	}

	/**
	 * Cold transfer to the supplied number; does nothing here.
	 * 
	 * @param number
	 *            the number to transfer the call to
	 */
	public void coldTransfer(String number) {
	}

	/**
	 * Sets the agent status; does nothing here.
	 * 
	 * @param input
	 *            the hashmap holding the agent status
	 */
	public void setAgentStatus(HashMap<String, String> input) {
	}

	/**
	 * Dials the supplied number; does nothing here.
	 * 
	 * @param number
	 *            the number to dial
	 */
	public void dial(String number) {
	}

}
