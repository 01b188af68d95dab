/*
 * Toggle state during a warm transfer consultation. It sends toggles on the supervisor's call and
 * renames hold and off-hold events GeTpHeldSuper and GeTpRetrievedCustomer. After two such events
 * it moves to InWarmTransferConsultation. On customer disconnect it marks the supervisor in call,
 * runs the shared disconnect handling and queues a synthetic supervisor hold event.
 */
package com.soltario.jad.cti.emc.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceOffHold;
import com.soltario.jad.cti.events.voice.cti.VceOnHold;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.logging.LogWrapper;

/**
 * This class represents the EMC Environment In Call Toggle Warm Transfer state.
 */
public class InCallToggleWarmTransfer extends com.soltario.jad.cti.voice.state.InCallToggleWarmTransfer 
{
	private static final long serialVersionUID = 1L;
	/**
	 * Per-instance flag that is false until the first GeTpHeldSuper or GeTpRetrievedCustomer
	 * reaches this state.
	 */
	protected boolean oneEvent = false;
	
	public InCallToggleWarmTransfer(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	public AbstractVoiceState onToggleClicked(GenericEvent genericEvent) throws Exception{		
		PartyManager pm = this.getPartyManager();
		// The toggle is sent only when a supervisor exists, always on the supervisor's call id and
		// DN, and null is returned.
		if (pm.hasSupervisor()){
			getOperationProxy().toggle(pm.getSupervisor().getCallId(),pm.getSupervisor().getDN());
		}
		return null;
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceOnHold event) throws Exception{	  	
		 GenericEvent genericEvent =  new GenericEvent(event);
		 genericEvent.setEventName("GeTpHeldSuper");
		 return genericEvent;	 
	} 
	

	@Override
	public AbstractVoiceState onGeTpDisconnectedCustomer(
			GenericEvent genericEvent) throws Exception {
		// Supervisor status, call id and DN are read unchecked, so a supervisor must exist when
		// the customer disconnects.
		this.getPartyManager().getSupervisor().setStatus("STATUS_INCALL");				
		AbstractVoiceState state = handleCustomerDisconnectDuringConfOrConsult();
		
		if(LogWrapper.isDebugEnabled(LogWrapper.CTI)) {
            LogWrapper.debug(LogWrapper.CTI, "Creating fake VceOnHold event to move back to InHold call started.");
        }
		// The hold event is built by hand from the agent DN and the supervisor call details and
		// queued as a voice event under QUEUE_VOICE_EVENT, after the next state has already been
		// computed.
		VceOnHold ctiEvent = new VceOnHold();
		ctiEvent.setAgentDn(this.getPartyManager().getAgent().getDN());
		ctiEvent.setCallId(this.getPartyManager().getSupervisor().getCallId());
		ctiEvent.setDn(this.getPartyManager().getSupervisor().getDN());
		
		this.getOperationProxy().getCtiNotificationManager().notifyObservers("QUEUE_VOICE_EVENT", ctiEvent);
		
		return state;		
	}
	
	public GenericEvent translateToGenericEvent(VceOffHold event) throws Exception{	  	
		 GenericEvent genericEvent =  new GenericEvent(event);
		 genericEvent.setEventName("GeTpRetrievedCustomer");
		 return genericEvent;	 
	} 
	
	//Handling two events of GeTpHeldSuper/GETpRetrievedCustomer
	//State should behave as InWarmTransferConsultation when that happens according to states
	public AbstractVoiceState onGeTpHeldSuper(GenericEvent genericEvent) throws Exception{
		return checkEventsState(genericEvent);
	}

	public AbstractVoiceState onGeTpRetrievedCustomer(GenericEvent genericEvent) throws Exception{
		return checkEventsState(genericEvent);
	}

	/**
	 * Either event first sets the flag and returns null; whichever event comes next returns
	 * InWarmTransferConsultation. For example, held then retrieved gives null and then the new
	 * state.
	 */
	protected AbstractVoiceState checkEventsState(GenericEvent genericEvent) throws Exception{
		AbstractVoiceState state = null;
		if (oneEvent){
			state = new InWarmTransferConsultation(this.getStateMachine());
		} 
		else{
			oneEvent = true;
		} 
		return state;
	}
}
