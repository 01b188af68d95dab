/*
 * Declares the voice channel's operations: answering, dialling, disconnecting, holding, cold,
 * warm, handshake and consultation transfers, conferencing, reconnecting, toggling between two
 * calls and sending DTMF. It also covers agent login, logout and status, event processing, and
 * access to the current state, the party manager and attached data. Further methods move the proxy
 * into manual mode or into and out of a semi-manual state machine, and expose the external service
 * used for CTI.
 */
package com.soltario.jad.cti.agent;

import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.handlers.ExternalServiceForCTI;
import com.soltario.jad.cti.party.IPartyManagerInfo;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.interfaces.ICTIEvent;

public interface IVoiceOperationProxy extends ICTIOperationProxy {
	public void answer(String callId, String callerId) throws Exception;
	public void coldTransfer(String callId, String phoneNumber, String ani, String type, String transferReason, String source) throws Exception;
	public void consultation(String callId, String phoneNumber, String ani, String type, String transferReason, String source) throws Exception;
	public void dial(String calledDN, String callingDN)throws Exception;
	public void disconnect(String callId, String disconnectionReason)throws Exception;
	/**
	 * The extra flag lets a caller disconnect without triggering the record-end step that the
	 * two-argument form implies.
	 */
	public void disconnect(String callId, String disconnectionReason,boolean ignoreRecordEnd) throws Exception;
	public void hold(String callId, String holdReason) throws Exception;
	public void holdOff(String callId, String reason) throws Exception;
	public void joinConference(String callId, String conferenceDn, String mediaFile, String loopCount, String reason) throws Exception;
	public void destroy() throws Exception;
	public void login() throws Exception;
	public void logout() throws Exception;
	public void clearErrorMessage();
	public void setAgentStatus(String status, String reason)throws Exception;
	public void reconnect(String callId, String hsTransdn, String hsUserData, String reason, Object attachedData) throws Exception;
	/**
	 * Completes a transfer from an existing consultation, naming both the controlling and the
	 * monitored call.
	 */
	public void transferFromConsultation(String controlId, String monitorId, String ANI, String type, String source) throws Exception;
	public void warmTransferStart(String callId, String number, String ANI, String type, String reason, String source) throws Exception;
	public void warmTransferComplete(String callId, String number, String ANI, String type, String reason)throws Exception;
	public void queryStatus() throws Exception;
	/**
	 * Unlike the command methods, it declares no checked exception, so event handling reports no
	 * failure to the caller.
	 */
	public void processEvent(ICTIEvent event);

	public void initManualMode() throws Exception;
	/**
	 * Returns one attached-data value by key; the one-argument overload below returns the whole
	 * attached data object for the call.
	 */
	public String getAttachedData(String callId, String key) throws CTIException;
	public Object getAttachedData(String callId) throws CTIException;
	public Object getCustomerAttachedData();
	public  IPartyManagerInfo	getPartyManagerInfo();
	public AbstractVoiceState getCurrentState();
	public String getCurrentAgentState();
	/**
	 * The ucid-based methods (DTMF, handshake connect, warm connect) identify the call by ucid
	 * rather than by callId, and the connect variants pass a script.
	 */
	public void sendDTMF(String ucid, String digits) throws Exception;
	public void handshakeTransferConnect(String ucid, String script) throws Exception;
	public void warmTransferConnect(String ucid, String script) throws Exception;
	public void checkTransferredData(Object customerData);
	public ExternalServiceForCTI getExternalService();
	public void setExternalService(ExternalServiceForCTI externalService);
	public void toggle(String firstCallId, String secondCallId) throws Exception;
	/**
	 * Paired with moveFromSemiManualStateMachine; isInSemiManualStateMachine reports which of the
	 * two is active.
	 */
	public void moveToSemiManualStateMachine() throws Exception;
	public void moveFromSemiManualStateMachine() throws Exception;
	public boolean isCTIConnected();
	public boolean isInSemiManualStateMachine();
	public boolean isHandleReadyBusyClick();
	
}
