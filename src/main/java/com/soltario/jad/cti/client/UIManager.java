package com.soltario.jad.cti.client;

import com.soltario.jad.cti.CTIStateCodeInfo;
import com.soltario.jad.cti.agent.IAgentInformation;
import com.soltario.jad.cti.agent.IOpenMediaInformation;
import com.soltario.jad.cti.agent.IOpenMediaOperationProxy;
import com.soltario.jad.cti.agent.ISessionInformation;
import com.soltario.jad.cti.agent.IVoiceInformation;
import com.soltario.jad.cti.agent.IVoiceOperationProxy;
import com.soltario.jad.cti.agent.OpenMediaOperationProxy;
import com.soltario.jad.cti.party.IPartyManagerInfo;
import com.soltario.jad.cti.party.openMedia.ICustomItemPartyManagerInfo;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.PushHelper;

import java.io.Serializable;

/**
 * UIManager used for holding all the information pushed to the agent client and updating it according to state and channel. <br/>
 * implements IUIManager <br/>
 * implements Serializable
 */
public class UIManager implements Serializable, IUIManager {

	private static final long serialVersionUID = 1L;

	/**
	 * Transient collaborators are null after deserialization and must be set again through the
	 * setters before reportClientUI is used.
	 */
	private transient IAgentInformation agentInformation;
	private transient	IVoiceInformation voiceInformation;
	private transient IOpenMediaInformation openMediaInformation;
	private transient ISessionInformation sessionInformation;
	private transient IOpenMediaOperationProxy openMediaOperationProxy;
	private transient IVoiceOperationProxy voiceOperationProxy;
	
    /**
     * Last non-"current" state received from each channel; voiceClientState is read by
     * checkIfVoiceInCall.
     */
    private String openMediaClientState = "";
    private String voiceClientState = "";
    /**
     * Transient, so it is rebuilt lazily in reportClientUI after deserialization.
     */
    private transient Object lockUIManager = new Object();
    private String priorityChannel = "";    
    
	@Override
	public void sendClientInfo(CTIClientInfo clientState, String channelType) {
		// Sends under the fixed event name "UpdateCTIClient", with the same filtering as
		// reportClientUI.
		reportClientUI("UpdateCTIClient", clientState, channelType);
	}
    
    /**
     * 
     * Reports the CTI Client UI. In case of a client state which is not "current", stores it as the state of its channel. <br>
     * The state is then checked and adjusted before sending it to the UI.<br/>
     * Please note that if there is no priority channel or the event's channel is the priority channel, the state is sent to the UI; if the priority channel is different, the UI is only updated if the state is "current".
     * @param eventName the name of the updating event.
     * @param clientState the CTIClientInfo object holding the CTI client data.
     * @param channelType the channel type of the passed CTIClientInfo.
     */
	@Override
    public void reportClientUI(final String eventName, final CTIClientInfo clientState, final String channelType) 
    {
		// Null only after deserialization, since the field is transient.
		synchronized (this) {
			if(lockUIManager == null) {
				lockUIManager = new Object();
			}
		}
        synchronized (lockUIManager)
        {
            // Change the stored channel state only if it got something different from "current" from one of the channels
            if(!clientState.clientStateName.equalsIgnoreCase(CTIClientConstants.ClientState.CURRENT)) {
                // Channel names compare case-insensitively; any other channel type stores nothing
                // but is still checked and possibly pushed.
                if(channelType.equalsIgnoreCase("customItem")) {
                    this.openMediaClientState = clientState.clientStateName;
                }else if(channelType.equalsIgnoreCase("voice")) {
                    this.voiceClientState = clientState.clientStateName;
                }
            }
            // Continue even if got the state "current"
    		CTIClientInfo updatedClientData = checkClientState(clientState,channelType);
    		
            // Only the push is guarded: exceptions from checkClientState propagate, while push
            // failures are logged under CTI11021 and swallowed.
            try 
            {
                // Change the state only if this is the priority channel, there is no priority channel, or the state is "current"
                if (priorityChannel.length() != 0 && !priorityChannel.equalsIgnoreCase(channelType)) 
                {
                	// A non-priority channel still reaches the UI when the possibly rewritten
                	// state is "current"; an empty priority channel lets every channel through.
                	if (updatedClientData.clientStateName.equalsIgnoreCase(CTIClientConstants.ClientState.CURRENT)) 
                	{
                		LogWrapper.get(LogWrapper.CTI, this).debug(
                				"In UIManager.ReportClientUI() priority channels differs but changing client UI state to " + updatedClientData.clientStateName);
                		PushHelper.pushMessage(getSessionInformation().getSession(), eventName, updatedClientData);
                	}
                	else 
                	{
                		LogWrapper.get(LogWrapper.CTI, this).debug(
                				"In UIManager.ReportClientUI() got UI message from channel " + channelType + " which differs from priority channel " + priorityChannel + " so NOT changing client UI state to " + updatedClientData.clientStateName);
                	}
                }
                else 
                {
                    LogWrapper.get(LogWrapper.CTI, this).debug(
                    		"In UIManager.ReportClientUI() changing client UI state to " + updatedClientData.clientStateName);
                    PushHelper.pushMessage(getSessionInformation().getSession(), eventName, updatedClientData);
                }
            } catch (Exception ex) 
            {
            	LogWrapper.error(LogWrapper.CTI, "CTI11021", new Object[] {
    					ex.getMessage(), ex });
            } 
        }
	}
	
	
	/**
	 * Checks in what state the CTI is, changing the client info for the reported state and checks if there are other channels which are out of sync, adjusting the state accordingly. <br/>
	 * Returns the original CTIClientInfo with the changed parameters if needed.
	 * @param changedClientData The CTIClientInfo holding the client information.
	 * @param changedChannel The channel that the received CTIClientInfo is related to.
	 * @return The CTIClientInfo with the updated information related to the client.
	 */
	protected CTIClientInfo checkClientState(CTIClientInfo changedClientData, String changedChannel)
	{
		// Cross-channel adjustments apply only with open media; otherwise the state passes through
		// and only the fields refreshed below change. The passed object is modified in place and
		// returned.
		if(getOpenMediaInformation().hasOpenMedia())
		{
			// A customItem ready, notready or inwork-done must not override a voice call in
			// progress, so the UI keeps its current state.
			if(checkIfVoiceInCall(changedClientData, changedChannel)) {
				changedClientData.clientStateName = CTIClientConstants.ClientState.CURRENT;
				LogWrapper.get(LogWrapper.CTI).debug(
						"UIManager changed CTIClientState to current, got state customItem but voice is in call");
			} else if(!(changedClientData.clientStateName.equalsIgnoreCase(CTIClientConstants.ClientState.NOTREADY) ||
					changedClientData.clientStateName.equalsIgnoreCase(CTIClientConstants.ClientState.READY))) 
			{
				// Only voice-channel states other than ready or notready are adjusted here; other
				// channels pass through unchanged.
				if(changedChannel.equalsIgnoreCase("voice")) 
				{
					if(checkIfMediaStateAndRebuild(changedClientData, changedChannel)) {
						LogWrapper.get(LogWrapper.CTI).debug(
								"UIManager got media state from voice channel so updated the CTIClientInfo with customItem data");
					} else if(checkIsManualMode(changedClientData)) {
						LogWrapper.get(LogWrapper.CTI).debug(
								"UIManager got manual state from voice channel so move to manual");
					} else if(((OpenMediaOperationProxy)this.getOpenMediaOperationProxy()).getCurrentState().getClass().getName().endsWith("InWorkOpenMedia")){
						 changedClientData.clientStateName = CTIClientConstants.ClientState.CURRENT;
					} 
				}
			} else if(!checkIfAllChannelsSameStatus(changedClientData, changedChannel))
			{
				// Ready or notready while the channels disagree: configuration decides between
				// READY and NOTREADY. Example: voice "ready" with open media "notready" shows
				// READY only when the flag is set.
				if(getVoiceInformation().isDisplayReadyWhenSingleChannelIsReady()) {
					LogWrapper.get(LogWrapper.CTI).debug(
							"UIManager changed CTIClientState to READY, got state " + changedClientData.clientStateName + " but not all channels are in this state");
					changedClientData.clientStateName = CTIClientConstants.ClientState.READY;
				} else {
					LogWrapper.get(LogWrapper.CTI).debug(
							"UIManager changed CTIClientState to NOTREADY, got state " + changedClientData.clientStateName + " but not all channels are in this state");
					changedClientData.clientStateName = CTIClientConstants.ClientState.NOTREADY;
				}
			}
		}
		
		// Tested after the rewrites above, so a state turned into "current" skips this; otherwise
		// isInSemiManual keeps the incoming value.
		if(checkIsManualMode(changedClientData)){
			updateSemiManual(changedClientData);
		}
		updateVoiceInfo(changedClientData);
		updateCustomItemInfo(changedClientData);
		updateEmailInfo(changedClientData);		
		updateReasonCodeInfo(changedClientData);		
		return changedClientData;
	}

	private void updateReasonCodeInfo(CTIClientInfo changedClientData) {
		IPartyManagerInfo partyManager = voiceOperationProxy.getPartyManagerInfo();
		String reasonCode = "";
		String reasonCodeInfo = "";
		// A reason code applies only in a state whose name ends in "Busy" or while the party
		// manager reports busy; otherwise both fields become empty.
		if(voiceOperationProxy.getCurrentState().getStateName().endsWith("Busy")) {		// change code only when in busy, otherwise not relevant at all			
			reasonCode = partyManager.getCurrentBusyReasonCode();
		}else if(partyManager.getBusy()) {
			/* Busy but not in a busy state: use the code selected by the user,
			   falling back to the party manager's current busy reason code
			*/
			reasonCode = voiceInformation.getUserSelectedReasonCode();
			// A null user selection falls back to the party manager's code; an empty string does
			// not.
			if(reasonCode == null) {
				reasonCode = partyManager.getCurrentBusyReasonCode();
			}
			
		}
		// If several not-ready codes match, the last one's name is kept; with no match the code is
		// still sent with empty info.
		if(reasonCode != null && reasonCode.length() > 0) {
			CTIStateCodeInfo[] codesList = agentInformation.getNotReadyCodesInfo();
			for(int i=0; i< codesList.length; i++) {
				if(codesList[i].getCode().equals(reasonCode)) {
					reasonCodeInfo = codesList[i].getCodeName();
				}
			}
		}
		changedClientData.reasonCode = reasonCode;
		changedClientData.reasonCodeInfo = reasonCodeInfo;
	}

	private void updateEmailInfo(CTIClientInfo changedClientData) {
		// The email icon is always reported as inactive.
		changedClientData.stateEmailIcon = -1;
	}

	private void updateCustomItemInfo(CTIClientInfo changedClientData) {
		int multiState = -1;
		int numOfItems = 0;
		// Without open media the multimedia icon is -1 and the item count 0; with it, the icon is
		// 1 for agent state "ready" in any case, else 0.
		if(getOpenMediaInformation().hasOpenMedia()){
			numOfItems = getOpenMediaOperationProxy().getPartyManagerInfo().getNumberOfCustomItems();
			if(getOpenMediaOperationProxy().getCurrentAgentState().equalsIgnoreCase("ready")) {
				multiState = 1;
			} else {
				multiState = 0;
			}
		}
		changedClientData.stateMultimediaIcon = multiState;
		changedClientData.numberOfCustomItems = numOfItems;
	}

	private void updateVoiceInfo(CTIClientInfo changedClientData) {
		int voiceState = -1;
		int numOfCalls = changedClientData.numberOfCalls;
		// With the "manual" provider, the call count from the incoming data is kept and the voice
		// icon stays -1.
		if(!"manual".equalsIgnoreCase(voiceInformation.getCtiProvider())){
			numOfCalls = voiceOperationProxy.getPartyManagerInfo().getNumberOfCalls();
			if(voiceOperationProxy.getCurrentAgentState().equalsIgnoreCase("ready")) {
				voiceState = 1;
			} else {
				voiceState = 0;
			}
		}
		changedClientData.stateVoiceIcon = voiceState;
		changedClientData.numberOfCalls = numOfCalls;
	}

	/**
	 * The "incall" test is a case-sensitive substring match, so any stored voice state containing
	 * it counts as in call.
	 */
	private boolean checkIfVoiceInCall(CTIClientInfo changedClientData,	String changedChannel) {
		if(changedChannel.equalsIgnoreCase("customItem") &&
				(changedClientData.clientStateName.equalsIgnoreCase(CTIClientConstants.ClientState.NOTREADY) ||
						changedClientData.clientStateName.equalsIgnoreCase(CTIClientConstants.ClientState.READY) ||
						changedClientData.clientStateName.equalsIgnoreCase(CTIClientConstants.ClientState.INWORK_DONE)
				) &&
				(voiceClientState.indexOf("incall")!= -1 ||  
				voiceClientState.equalsIgnoreCase(CTIClientConstants.ClientState.DISPOSITION) ||
				voiceClientState.equalsIgnoreCase(CTIClientConstants.ClientState.INWORK_MEDIA_DISPOSITION))
		){
			return true;
		}	
		return false;
	}

	private boolean checkIfAllChannelsSameStatus(CTIClientInfo changedClientData, String changedChannel) {
		// Compares the agent states of the voice and open-media proxies, ignoring case.
		if(getVoiceOperationProxy().getCurrentAgentState().equalsIgnoreCase(getOpenMediaOperationProxy().getCurrentAgentState())) {
			return true;
		}
		return false;
	}

	private boolean checkIfMediaStateAndRebuild(CTIClientInfo changedClientData,	String changedChannel) {
		
		String state = changedClientData.clientStateName;
		// "current" counts as a media state here, so a voice "current" also has its call ID
		// replaced by the interaction ID.
		if(state.equalsIgnoreCase(CTIClientConstants.ClientState.INWORK_MEDIA_DIALING) ||
				state.equalsIgnoreCase(CTIClientConstants.ClientState.INWORK_MEDIA_IN_HOLD) ||
				state.equalsIgnoreCase(CTIClientConstants.ClientState.INWORK_MEDIA_IN_CALL) ||
				state.equalsIgnoreCase(CTIClientConstants.ClientState.INWORK_MEDIA) ||
				state.equalsIgnoreCase(CTIClientConstants.ClientState.INWORK_MEDIA_NODIAL) ||
				state.equalsIgnoreCase(CTIClientConstants.ClientState.INWORK_MEDIA_DISPOSITION) ||
				state.equalsIgnoreCase(CTIClientConstants.ClientState.CURRENT)) 
		{
			ICustomItemPartyManagerInfo partyManager = getOpenMediaOperationProxy().getPartyManagerInfo();
			changedClientData.callId = partyManager.hasInteractionId() ? partyManager.getInteractionId() : "";			
			changedClientData.clientStateName = state;
			return true;			
		}
		return false;
	}

	private boolean checkIsManualMode(CTIClientInfo changedClientData) {
		
		String state = changedClientData.clientStateName;
		// Any of these states triggers the semi-manual lookup in checkClientState.
		if(state.equalsIgnoreCase(CTIClientConstants.ClientState.MANUAL_DISPOSITION) ||
			state.equalsIgnoreCase(CTIClientConstants.ClientState.MANUAL_DISPOSITION_WITH_NO_CTI_PROVIDER) ||
			state.equalsIgnoreCase(CTIClientConstants.ClientState.MANUAL_DISPOSITION_RESYNC) ||
			state.equalsIgnoreCase(CTIClientConstants.ClientState.MANUAL_FIRST_INCALL) ||
			state.equalsIgnoreCase(CTIClientConstants.ClientState.MANUAL_FIRST_INCALL_WIT_NO_CTI_PROVIDER) ||
			state.equalsIgnoreCase(CTIClientConstants.ClientState.MANUAL_INCALL) ||
			state.equalsIgnoreCase(CTIClientConstants.ClientState.MANUAL_INCALL_WITH_NO_CTI_PROVIDER) ||
			state.equalsIgnoreCase(CTIClientConstants.ClientState.MANUAL_INCALL_RESYNC) ||
			state.equalsIgnoreCase(CTIClientConstants.ClientState.MANUAL_READY) ||
			state.equalsIgnoreCase(CTIClientConstants.ClientState.MANUAL_READY_WITH_NO_CTI_PROVIDER) ||
			state.equalsIgnoreCase(CTIClientConstants.ClientState.MANUAL_READY_RESYNC) ||
			state.equalsIgnoreCase(CTIClientConstants.ClientState.MANUAL_READY_SEMI) || 
			state.equalsIgnoreCase(CTIClientConstants.ClientState.MANUAL_INCALL_SEMI) || 
			state.equalsIgnoreCase(CTIClientConstants.ClientState.MANUAL_FIRST_INCALL_SEMI) || 
			state.equalsIgnoreCase(CTIClientConstants.ClientState.MANUAL_DISPOSITION_SEMI))
		{
			return true;			
		}
		return false;
	}


	public synchronized String getPriorityChannel() {
		return priorityChannel;
	}

	@Override
	public synchronized void setPriorityChannel(String priorityChannel) {
		this.priorityChannel = priorityChannel;
	}

	public IAgentInformation getAgentInformation() {
		return agentInformation;
	}

	public void setAgentInformation(IAgentInformation agentInformation) {
		this.agentInformation = agentInformation;
	}


	public IVoiceInformation getVoiceInformation() {
		return voiceInformation;
	}

	public void setVoiceInformation(IVoiceInformation ctiInformation) {
		this.voiceInformation = ctiInformation;
	}

	public IOpenMediaOperationProxy getOpenMediaOperationProxy() {
		return openMediaOperationProxy;
	}

	public void setOpenMediaOperationProxy(IOpenMediaOperationProxy openMediaOperationProxy) {
		this.openMediaOperationProxy = openMediaOperationProxy;
	}

	public IVoiceOperationProxy getVoiceOperationProxy() {
		return voiceOperationProxy;
	}

	public void setVoiceOperationProxy(IVoiceOperationProxy voiceOperationProxy) {
		this.voiceOperationProxy = voiceOperationProxy;
	}

	public ISessionInformation getSessionInformation() {
		return sessionInformation;
	}

	public void setSessionInformation(ISessionInformation sessionInformation) {
		this.sessionInformation = sessionInformation;
	}

	public IOpenMediaInformation getOpenMediaInformation() {
		return openMediaInformation;
	}

	public void setOpenMediaInformation(IOpenMediaInformation openMediaInformation) {
		this.openMediaInformation = openMediaInformation;
	}

	private void updateSemiManual(CTIClientInfo changedClientData) {
		changedClientData.isInSemiManual =getVoiceOperationProxy().isInSemiManualStateMachine();
	}
}
