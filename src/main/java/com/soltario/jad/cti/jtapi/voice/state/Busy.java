/*
 * Busy-state handler that turns incoming CTI voice events into named generic events and reacts to
 * some of them. A transfer event only saves its call type and returns a no-operation event. A
 * later inbound call is checked by the behaviour handler, using that saved call type if one
 * exists, to decide whether it is internal. The call then adds a calling-agent or customer party
 * to the party manager. A customer call moves the machine to Ringing. An unreachable destination
 * is handled like a busy customer destination, and logout records the agent state.
 */
package com.soltario.jad.cti.jtapi.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceInboundCall;
import com.soltario.jad.cti.events.voice.cti.VceTransferred;
import com.soltario.jad.cti.events.voice.cti.failures.VceDestinationNotObtainable;
import com.soltario.jad.cti.party.CallingAgentParty;
import com.soltario.jad.cti.party.CustomerParty;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.internal.Ringing;
import com.soltario.jad.logging.LogWrapper;

public class Busy extends com.soltario.jad.cti.voice.state.Busy {    
    private static final long serialVersionUID = 1L;
    /* Call type received in the last transfer event. When set, it is used
     * instead of the inbound call's own call type to decide whether the
     * following inbound call is internal.
     */
    private String transferCallType = null;
    
    public Busy(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	/**
	 * Calls the busy-destination handler for an unreachable customer, ignores its result and
	 * returns null.
	 */
	public AbstractVoiceState onGeCustomerDestinationNotObtainable(GenericEvent cte) throws Exception{
		onGeCustomerDestinationBusy(cte);
		return null;
	}
	
	public GenericEvent translateToGenericEvent(VceDestinationNotObtainable evt) throws Exception {
		GenericEvent geAgentMadeCTIConnection = new GenericEvent(evt);
		geAgentMadeCTIConnection.setEventName("GeCustomerDestinationNotObtainable");
		return geAgentMadeCTIConnection;
	}
		
        public GenericEvent translateToGenericEvent(VceTransferred evt) throws Exception{
            // Saves the call type for the next inbound-call translation and returns a no-operation
            // event in place of the transfer event.
            transferCallType = evt.getCallType();
            return noOperationEvent(evt);
        }
	
	@Override
	public GenericEvent translateToGenericEvent(VceInboundCall evt) throws Exception {
		boolean isInternalCall = false;

		GenericEvent internalCallEvent = new GenericEvent(evt);
		// ANI, DNIS and the agent's ACD DN are stored before the call is classified, so they stay
		// set even when the call is rejected below.
		getPartyManager().setANI(evt.getAni());
		getPartyManager().setDNIS(evt.getDnis());
		getPartyManager().getAgent().setAcdDn(evt.getData());
                
                // Example: a transfer with call type X, followed by an inbound call of type Y, is
                // classified using X.
                String callType = transferCallType;
                if(callType==null){
                    callType = evt.getCallType();
                } else if (LogWrapper.isDebugEnabled(LogWrapper.CTI)) {
                    LogWrapper.debug(LogWrapper.CTI, "There was a transfer event before. Using previous call type: " + transferCallType);
                }

		isInternalCall = getCtiBehaviorHandler().isInternalCall(evt.getAni(), evt.getDnis(),callType,"Inbound");
		
		if (isInternalCall){
			// Only one calling-agent party is allowed: a second internal call logs CTI11029, adds
			// no party and returns null.
			if (getPartyManager().hasCallingAgent()){
                LogWrapper.error("CTI11029");
				return null;
			}
			getPartyManager().add(new CallingAgentParty(internalCallEvent.getDn(),internalCallEvent.getCallId(),"STATUS_CALLING"));
			internalCallEvent.setEventName("GeInboundCallInternalCall");
		} else {
			// Only one customer party is allowed: a second external call logs CTI11030, adds no
			// party and returns null.
			if (getPartyManager().hasCustomer()) {
			    LogWrapper.error("CTI11030");
				return null;
			}
			getPartyManager().add(new CustomerParty(internalCallEvent.getDn(),internalCallEvent.getCallId(),"STATUS_CALLING"));
			internalCallEvent.setEventName("GeInboundCallCustomer");
		}
		
		return internalCallEvent;
	}
	
	/**
	 * Each customer inbound call moves to a new Ringing state on the same state machine.
	 */
	public AbstractVoiceState onGeInboundCallCustomer(GenericEvent cte) throws Exception{
		return new Ringing(this.getStateMachine());
	}
	
    @Override
    public AbstractVoiceState onGeAgentStateLogout(GenericEvent genericEvent) throws Exception{
    	getPartyManager().resetBusyReasonCode();
    	this.stateMachine.setCurrentAgentState("logout");
    	return null;
    }
}
