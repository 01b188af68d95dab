package com.soltario.jad.cti.command;

import com.soltario.ctigateway.exception.GenericCTIOperationException;
import com.soltario.jad.cti.ICTINotificationManager;
import com.soltario.jad.cti.agent.IAgentInformation;
import com.soltario.jad.cti.agent.ISessionInformation;
import com.soltario.jad.cti.agent.IVoiceInformation;
import com.soltario.jad.cti.event.EventTimerManager;
import com.soltario.jad.cti.events.voice.cti.failures.VceOperationFailed;
import com.soltario.jad.cti.sm.events.media.failures.GenericMediaOperationFailedEvent;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.services.interfaces.cti.gateway.ICTIEventCBHandler;
import com.soltario.jad.services.interfaces.cti.gateway.ICTIGatewayServices;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds common correspondent operator functionality between Voice and Media. For
 * example calling queryState. In case of any sub class extends this class new
 * common operator functionality between these 2 channels should be added here.
 */

public abstract class AbstractCTICommandDispatcher implements CommandDispatcher, Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * These collaborators are transient, so they are null after deserialization and must be set
	 * again through the setters before any operation runs. Only endPointUrl survives
	 * serialization.
	 */
	protected transient IAgentInformation agentInformation;
	protected transient ISessionInformation sessionInformation;
	protected transient IVoiceInformation voiceInformation;
	protected transient ICTIEventCBHandler ctiEventHandler;
	protected transient EventTimerManager ctiEventTimerMgr;
	protected transient ICTINotificationManager<String> ctiNotificationManager;
	protected String endPointUrl;
	
	/**
	 * Runs one gateway operation described by map. Observers get RUNNING_CTI_OPERATION before the
	 * gateway call, even if that call then fails. Every exception from runOperation produces a
	 * failure event and none is rethrown; only GenericCTIOperationException carries the gateway's
	 * error code and handler.
	 */
	protected void invokeOperation(Map<String,String> map) throws Exception{
		boolean success = false;
		notifyCTIOperaion(map);
		String operation = map.get("operation");
		if (shouldActivateOperationTimer(map)) {
			// start a timer for each operation
			this.startOperationTimer(operation);
		}
		// A timer started above is stopped only when runOperation does not complete; on success it
		// is left running.
		try {
			getGatewayService().runOperation(map);
			success = true;
		} catch (Exception failure) {
			// A gateway that fails otherwise than by refusing, e.g. one that cannot be reached, fails
			// the operation as a refusal does, with the exception's class as the error info.
			GenericCTIOperationException ex = failure instanceof GenericCTIOperationException ? (GenericCTIOperationException) failure
					: new GenericCTIOperationException(failure.getMessage(), failure.getClass().getName(), null);
			LogWrapper.error(LogWrapper.CTI_GATEWAY, failure.getClass().getSimpleName() + " during operation " + operation + ", error is: " + ex.getMessage(), failure);

			VceOperationFailed ctiEvent = new VceOperationFailed();
			setFailEventAccordingToResult(operation,ex,ctiEvent);
			// Failure routing by channelType: customItem goes to the media queue as is, and chat
			// or email are wrapped with their channel. Anything else, including the empty channel
			// used by attachData or the workitem channel, goes to the voice queue.
			String channelType = map.get("channelType");
			if (channelType.equalsIgnoreCase("customItem")) {
				getCtiNotificationManager().notifyObservers("QUEUE_MEDIA_EVENT", ctiEvent);				
			} else if (channelType.equalsIgnoreCase("chat")||channelType.equalsIgnoreCase("email")){	
				GenericMediaOperationFailedEvent mediaEvent = new GenericMediaOperationFailedEvent(ctiEvent);
				mediaEvent.setChannelType(channelType);
				getCtiNotificationManager().notifyObservers("QUEUE_MEDIA_EVENT", mediaEvent);				
			} else {
				getCtiNotificationManager().notifyObservers("QUEUE_VOICE_EVENT", ctiEvent);
			}
		} finally {
			if (!success && shouldActivateOperationTimer(map)) {
				// stop operation timer in case of failure
				this.stopOperationTimer(operation);
			}
		}

		
	};
	private void stopOperationTimer(String operation) {
		ctiEventTimerMgr.resetTimersForAction(operation);
	
	}

	/**
	 * Copies the exception's details into ctiEvent, leaving null or empty fields unset. With no
	 * handler name the event gets the operation plus Failed, so hold becomes holdFailed.
	 */
	protected void setFailEventAccordingToResult(String operation, GenericCTIOperationException exception, VceOperationFailed ctiEvent){		
		ctiEvent.setData(operation);		
		if (exception.getErrorCode()!=null&&exception.getErrorCode().length()>0){ctiEvent.setErrCode(exception.getErrorCode());}
		if (exception.getMessage()!=null&&exception.getMessage().length()>0){ctiEvent.setErrorMessage(constructErrorResult(exception));}
		if (exception.getCTIOperationHandler()!=null&&exception.getCTIOperationHandler().length()>0){
			ctiEvent.setCtiOperationHandler(exception.getCTIOperationHandler()); }
		else{ctiEvent.setCtiOperationHandler(operation+"Failed");};
	}
	
	/**
	 * Example: code E1, message busy and type T give "Error code=E1:Error message=busy:Error
	 * info=T:" with a trailing colon. A null field prints as null.
	 */
	private String constructErrorResult(GenericCTIOperationException exception){
		StringBuilder sb = new StringBuilder();
		sb.append("Error code=").append(exception.getErrorCode()).append(":");
		sb.append("Error message=").append(exception.getMessage()).append(":");
		sb.append("Error info=").append(exception.getErrorType()).append(":");
		return sb.toString();
	}
	


	protected void notifyCTIOperaion(Map<String, String> map) {

		getCtiNotificationManager().notifyObservers(
				"RUNNING_CTI_OPERATION", map);

	}

	/**
	 * by default no operations are deferred, to change this override this
	 * method in appropriate controller
	 * 
	 * @param map - relevant ctioperation info
	 */
	@Override
	public boolean shouldActivateOperationTimer(Map<String, String> map) {
		return false;
	};

	/**
	 * we use this method in case of a thread that needs to defer the
	 * operation for a specific time
	 * 
	 * @param ctiAction String
	 */
	public void startOperationTimer(String ctiAction) {
		// The timer is keyed by the action name and tied to the current session, so
		// sessionInformation must already be set.
		ctiEventTimerMgr.addTimer(ctiAction, getSessionInformation()
				.getSession());
	}

	@Override
	public abstract ICTIGatewayServices getGatewayService();

	@Override
	public abstract void setGatewayService(ICTIGatewayServices gatewayService);

	protected HashMap<String, String> createMapWithParameters(String callId,
			String dn, String operation) {
		return createMapWithParameters(callId, dn, operation, "voice");
	}

	/**
	 * Builds the base map shared by voice and generic commands, and the three-argument form uses
	 * channel voice. Callers that put the same key afterwards replace these values.
	 */
	protected HashMap<String, String> createMapWithParameters(String callId,
			String dn, String operation, String channel) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("convIdKey",
				sessionInformation.getConversationId());
		map.put("channelType", channel);
		map.put("dn", dn);
		map.put("callId", callId);
		map.put("operation", operation);
		return map;
	}

	/**
	 * @return the agentInformation
	 */
	public IAgentInformation getAgentInformation() {
		return agentInformation;
	}

	/**
	 * @param agentInformation
	 *            the agentInformation to set
	 */
	public void setAgentInformation(IAgentInformation agentInformation) {
		this.agentInformation = agentInformation;
	}

	/**
	 * @return the sessionInformation
	 */
	public ISessionInformation getSessionInformation() {
		return sessionInformation;
	}

	/**
	 * @param sessionInformation
	 *            the sessionInformation to set
	 */
	public void setSessionInformation(ISessionInformation sessionInformation) {
		this.sessionInformation = sessionInformation;
	}

	public IVoiceInformation getVoiceInformation() {
		return voiceInformation;
	}

	public void setVoiceInformation(IVoiceInformation voiceInformation) {
		this.voiceInformation = voiceInformation;
	}

	public ICTIEventCBHandler getCtiEventHandler() {
		return ctiEventHandler;
	}

	public void setCtiEventHandler(ICTIEventCBHandler ctiEventHandler) {
		this.ctiEventHandler = ctiEventHandler;
	}

	@Override
	public void queryStatus() throws Exception {
		// queryStatus uses the voice channel with empty call id and dn.
		HashMap<String, String> map = createMapWithParameters("", "",
				"queryStatus");
		map.put("convIdKey",
				sessionInformation.getConversationId());
		invokeOperation(map);
	}

	@Override
	public void attachData(String key, String value, String callId, String dn)
			throws Exception {
		// The empty channel makes a failure of this operation go to the voice queue.
		HashMap<String, String> map = createMapWithParameters(callId, dn,
				"attachData", "");
		map.put("convIdKey",
				sessionInformation.getConversationId());
		map.put("attachedDataKey", key);
		map.put("attachedDataValue", value);

		invokeOperation(map);
	}

	@Override
	public void deleteAttachData(String callId, String dn, String key)
			throws Exception {
		HashMap<String, String> map = createMapWithParameters(callId, dn,
				"deleteAttachData", "");
		map.put("convIdKey",
				sessionInformation.getConversationId());
		map.put("attachedDataKey", key);

		invokeOperation(map);
	}

	/**
	 * @return the ctiEventTimerMgr
	 */
	@Override
	public EventTimerManager getCtiEventTimerMgr() {
		return ctiEventTimerMgr;
	}

	/**
	 * @param ctiEventTimerMgr
	 *            the ctiEventTimerMgr to set
	 */
	public void setCtiEventTimerMgr(EventTimerManager ctiEventTimerMgr) {
		this.ctiEventTimerMgr = ctiEventTimerMgr;
	}

	/**
	 * @return the ctiNotificationManager
	 */
	public ICTINotificationManager<String> getCtiNotificationManager() {
		return ctiNotificationManager;
	}

	/**
	 * @param ctiNotificationManager
	 *            the ctiNotificationManager to set
	 */
	public void setCtiNotificationManager(
			ICTINotificationManager<String> ctiNotificationManager) {
		this.ctiNotificationManager = ctiNotificationManager;
	}


}
