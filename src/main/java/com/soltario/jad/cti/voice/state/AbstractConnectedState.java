/*
 * Base for voice states where the agent is connected. It translates agent-mode, manual-mode,
 * attached-data, resync and call-id events into named generic events, and keeps the party
 * manager's call ids, ANI, DNIS and busy reason code in step with them. It also decides which
 * agent status to request once disposition ends, based on the busy flag that click handlers
 * record.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.AbstractVoiceCTIEvent;
import com.soltario.jad.cti.events.voice.cti.VceAttachedDataUpdated;
import com.soltario.jad.cti.events.voice.cti.VceCallIdChanged;
import com.soltario.jad.cti.events.voice.cti.VceManualMode;
import com.soltario.jad.cti.events.voice.cti.VceResyncStatusUpdated;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentModeAck;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentModeChanged;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentTalking;
import com.soltario.jad.cti.events.voice.cti.internal.VceSemiManualMode;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.interfaces.ICTIEvent;

import org.springframework.util.StringUtils;

public abstract class AbstractConnectedState extends AbstractVoiceState {
	private static final long serialVersionUID = 1L;

	@Override
	public AbstractCTIState getManualModeState(){
		return new ManualReady(getStateMachine());
	}
	
	public AbstractConnectedState(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	public AbstractVoiceState onGeAttachedDataChanged(GenericEvent genericEvent){
		// Checks transferred data only when a customer is present and no supervisor is involved;
		// in every case the state does not change.
		if(getPartyManager().getCustomer()==null || getPartyManager().getSupervisor()!=null){
			return null;
		}
		
		if(getPartyManager().getCustomer()!=null){
			Object  attachedData = getPartyManager().getCustomer().getAttachedData();
			getOperationProxy().checkTransferredData(attachedData);
		}
		
		return null;
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceManualMode event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeCTIManualMode");
			
		return genericEvent;
	}

	
	public GenericEvent translateToGenericEvent(VceAttachedDataUpdated event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeAttachedDataChanged");
			
		return genericEvent;
	}
	
	public GenericEvent translateToGenericEvent(VceAgentTalking event) {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeNoOperation");
	
		return genericEvent;
	}

	/**
	 * Modes are compared case-insensitively. notready and busy both map to NotReady, and
	 * aftercallwork and worknotready both map to ACW. An unrecognised mode throws
	 * IllegalArgumentException.
	 */
	public GenericEvent translateToGenericEvent(VceAgentModeChanged event) throws Exception{
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setDn(event.getAgentDn());
		setAgentDnIfNeeded(event);
		if (event.getAgentMode().equalsIgnoreCase("ready")) {
			genericEvent.setEventName("GeAgentStateReady");
			return genericEvent;
		} 
		
		if (event.getAgentMode().equalsIgnoreCase("notready") || event.getAgentMode().equalsIgnoreCase("busy")) {
			genericEvent.setEventName("GeAgentStateNotReady");
			// A null reason code leaves the previously stored busy reason code in place.
			if (event.getReasonCode() != null) {
				getPartyManager().setCurrentBusyReasonCode(event.getReasonCode());
			}
			return genericEvent;
		}

		if (event.getAgentMode().equalsIgnoreCase("aftercallwork")) {
			genericEvent.setEventName("GeAgentStateACW");
			return genericEvent;
		}

		if (event.getAgentMode().equalsIgnoreCase("worknotready")) {
			genericEvent.setEventName("GeAgentStateACW");
			return genericEvent;
		}
		
		if (event.getAgentMode().equalsIgnoreCase("logout")) {
			genericEvent.setEventName("GeAgentStateLogout");
			return genericEvent;
		}
		
		if (event.getAgentMode().equalsIgnoreCase("login")) {
			genericEvent.setEventName("GeAgentStateLogin");
			return genericEvent;
		}
		
		throw new IllegalArgumentException("VceAgentModeChanged: unknown agent mode "+event.getAgentMode());
	}
	
	/**
	 * DNIS is stored before the check. The handler is told the direction is Outbound, and an
	 * internal result means the called party is treated as the supervisor.
	 */
	protected GenericEvent translateOutboundCallEvent(ICTIEvent event){
		GenericEvent genericEvent = new GenericEvent(event);
		getPartyManager().setDNIS(event.getDnis());
		boolean isInternalCall = getCtiBehaviorHandler().isInternalCall(event.getAni(), event.getDnis(), event.getCallType(), "Outbound");
		if(isInternalCall){
			genericEvent.setEventName("GeTpCallingSuper");
		}else{
			genericEvent.setEventName("GeTpCallingCustomer");
		}
		return genericEvent;
	}

	/**
	 * Sends a status only when it differs from the current agent state; for example, with the busy
	 * flag set and the current state "NotReady", no request is made because of the
	 * case-insensitive match.
	 */
	public void setAgentStatusUponDispositionEnded() throws Exception{
		if (getBusyFlag() == false) {
			if (!"ready".equalsIgnoreCase(this.stateMachine.getCurrentAgentState())){
				getOperationProxy().setAgentStatus("ready", null);
			}
		} else {
			if (!"notready".equalsIgnoreCase(this.stateMachine.getCurrentAgentState())){
				getOperationProxy().setAgentStatus("notready", getVoiceInformation().getUserSelectedReasonCode());
			}
		}
	}
	
    @Override
    public GenericEvent translateToGenericEvent(VceResyncStatusUpdated event) throws Exception {
        // The agent DN is set before delegating, so the parent translation sees it.
        setAgentDnIfNeeded(event);
        return super.translateToGenericEvent(event);
    }
    
    public GenericEvent translateToGenericEvent(VceAgentModeAck event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);	
		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
	}
    
	public GenericEvent translateToGenericEvent(VceSemiManualMode vceSemiManualMode) throws Exception {
		GenericEvent genericEvent = new GenericEvent(vceSemiManualMode);
		genericEvent.setEventName("GeSemiManualMode");
		return genericEvent;
	}
	
	public AbstractVoiceState onGeSemiManualMode(GenericEvent event) throws Exception {
		getOperationProxy().moveFromSemiManualStateMachine();
		return null;
	}	
	
	/**
	 * The event's call id is the new id and its second call id is the old one. If either is null
	 * nothing changes. Every party whose call id matches the old one (case-insensitive) is moved
	 * to the new id, so more than one party can be updated.
	 */
	public GenericEvent translateToGenericEvent(VceCallIdChanged event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);	
		genericEvent.setEventName("GeNoOperation");

		String newCallId = event.getCallId(); 
		String oldCallId = event.getSecondCallId();
		
		if (newCallId == null || oldCallId == null){
			return genericEvent;
		}
		
		PartyManager pm = getPartyManager();
		
		if (pm.hasCustomer()){
			String callId = pm.getCustomer().getCallId();
			if (callId != null && callId.equalsIgnoreCase(oldCallId)){
				pm.getCustomer().setCallId(newCallId);
			}
		}
		
		if (pm.hasSupervisor()){
			String callId = pm.getSupervisor().getCallId();
			if (callId != null && callId.equalsIgnoreCase(oldCallId)){
				pm.getSupervisor().setCallId(newCallId);
			}
		}
		
		if (pm.hasCallingAgent()){
			String callId = pm.getCallingAgent().getCallId();
			if (callId != null && callId.equalsIgnoreCase(oldCallId)){
				pm.getCallingAgent().setCallId(newCallId);
			}
		}
		
		return genericEvent;
	}
	
	/**
	 * Only non-empty values overwrite, so a transfer event without ANI or DNIS keeps the existing
	 * ones.
	 */
	protected void updatePartyManagerUponTransfered(AbstractVoiceCTIEvent event){
		if (StringUtils.hasLength(event.getAni())){
			getPartyManager().setANI(event.getAni());
		}
		if (StringUtils.hasLength(event.getDnis())){
			getPartyManager().setDNIS(event.getDnis());
		}
	}
}
