/*
 * During a call, a disconnect whose call id matches the customer's, ignoring case, becomes
 * GeTpDisconnectedCustomer. Any other disconnect uses the inherited translation.
 */
package com.soltario.jad.cti.jtapi.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class InCall extends com.soltario.jad.cti.voice.state.InCall {
    
    private static final long serialVersionUID = 1L;

    public InCall(AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }
    
    @Override
    public GenericEvent translateToGenericEvent(VceDisconnected evt) throws Exception {    	
    	GenericEvent geEvent = new GenericEvent(evt);
    	// hasCustomer guards getCustomer, but the customer's stored call id must be non-null or
    	// this line throws.
    	if( getPartyManager().hasCustomer() && getPartyManager().getCustomer().getCallId().equalsIgnoreCase(evt.getCallId())){
    		geEvent.setEventName("GeTpDisconnectedCustomer");
                return geEvent;
    	}
    	
    	return super.translateToGenericEvent(evt);
    }
}
