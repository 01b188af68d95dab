/*
 * Inbound-named variant of the outbound Dialing state that reports its own client state name. When
 * the customer cannot be reached or is busy, it records an error message key, drops the customer
 * party, ends the business call, and lets getNextState choose where to go from the agent's
 * recorded state.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.logging.LogWrapper;

// State in which the agent dialed the customer (outbound call)
public class Dialing extends com.soltario.jad.cti.voice.state.outbound.Dialing {

	private static final long serialVersionUID = 1L;
	
	public Dialing( AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
    public String getClientStateName() {
        return CTIClientConstants.ClientState.DIALING_INBOUND;
    }  	
	
	/**
	 * The order is message key, then customer removal, then ending the business call, and only
	 * then choosing the next state.
	 */
	@Override
	public AbstractVoiceState onGeTpDisconnectedCustomer(GenericEvent genericEvent) throws Exception{
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.customerUnreachable");
		getPartyManager().removeCustomer();
		stateMachine.getCtiBehaviorHandler().endBusinessCall();
		return getNextState();
	}
	
	@Override
    public AbstractVoiceState onGeCustomerDestinationBusy(GenericEvent genericEvent) throws Exception{
	    getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.customerBusy");
	    getPartyManager().removeCustomer();
	    stateMachine.getCtiBehaviorHandler().endBusinessCall();
        return getNextState();
	}
		
	/**
	 * Compares the recorded agent state ignoring case: "ready" gives Ready, "notready" gives Busy,
	 * and "aftercallwork" gives Disposition if a script is loaded, otherwise
	 * DispositionNotAfterCall. Any other value is logged and null is returned. The state must not
	 * be null, since equalsIgnoreCase is called on it.
	 */
	public AbstractVoiceState getNextState() {
	
		// go to ready/busy or afterCall work depending on prior agent state	 
	    if(getStateMachine().getCurrentAgentState().equalsIgnoreCase("ready")){
            return new Ready(getStateMachine());
        }
        else if(getStateMachine().getCurrentAgentState().equalsIgnoreCase("notready")){
            return new Busy(getStateMachine());
        }
        else if(getStateMachine().getCurrentAgentState().equalsIgnoreCase("aftercallwork")){
        	if(!getCtiBehaviorHandler().isScriptLoaded()){
        		return new DispositionNotAfterCall(getStateMachine());
        	}
            return new Disposition(getStateMachine());
        }
        else {
           LogWrapper.debug("In Dialing:getNextState can not determine next state as agent current state is unknown. agent state is " + getStateMachine().getCurrentAgentState() );
        }
        return null;	
	}
}
