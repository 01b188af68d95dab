/*
 * Toggle state during a consultation. Toggle requests go to the supervisor's call, and hold and
 * off-hold events are renamed GeTpHeldSuper and GeTpRetrievedCustomer. Once one of each (or any
 * two) have arrived, the state moves to InConsultation. If the customer disconnects, it runs the
 * shared disconnect handling and queues a synthetic supervisor hold event.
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
 * This class represents the EMC In Call Toggle Consultation state.
 */
public class InCallToggleConsultation extends com.soltario.jad.cti.voice.state.InCallToggleConsultation {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Per-instance flag counting the first of the two expected events; a new state instance always
	 * starts at false.
	 */
	protected boolean oneEvent = false;
	
	public InCallToggleConsultation(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	public AbstractVoiceState onToggleClicked(GenericEvent genericEvent) throws Exception{		
		
		PartyManager pm = this.getPartyManager();
		// Without a supervisor no toggle is sent. Null is returned in every case.
		if (pm.hasSupervisor())
		{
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
		// The supervisor must exist here, since its status, call id and DN are all read without a
		// check.
		this.getPartyManager().getSupervisor().setStatus("STATUS_INCALL");
		
		AbstractVoiceState state = handleCustomerDisconnectDuringConfOrConsult();
		
		if(LogWrapper.isDebugEnabled(LogWrapper.CTI)) {
            LogWrapper.debug(LogWrapper.CTI, "Creating fake VceOnHold event to move back to InHold call started.");
        }
		// The synthetic hold event carries the agent DN and the supervisor's call id and DN, and
		// goes onto the voice event queue under QUEUE_VOICE_EVENT. The state returned is the one
		// computed before queuing.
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
	//State should behave as InConsultation when that happens according to states
	public AbstractVoiceState onGeTpHeldSuper(GenericEvent genericEvent) throws Exception{
		return checkEventsState(genericEvent);
	}

	public AbstractVoiceState onGeTpRetrievedCustomer(GenericEvent genericEvent) throws Exception{
		return checkEventsState(genericEvent);
	}

	/**
	 * The first call only sets the flag and returns null; the second returns InConsultation. The
	 * events are not told apart, so two held events count the same as held plus retrieved.
	 */
	protected AbstractVoiceState checkEventsState(GenericEvent genericEvent) throws Exception{
		AbstractVoiceState state = null;
		if (oneEvent){
			state = new InConsultation(this.getStateMachine());
		} 
		else{
			oneEvent = true;
		} 
		return state;
	}
}
