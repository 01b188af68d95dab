/*
 * Warm-transfer hold state that reuses InHold's disconnect mapping and its supervisor handlers, so
 * both states treat a lost or unreachable supervisor the same way.
 */
package com.soltario.jad.cti.jtapi.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class WarmTransferInHold extends com.soltario.jad.cti.voice.state.WarmTransferInHold {

	static final long serialVersionUID = 140;
	
	public WarmTransferInHold(AbstractCTIStateMachine aCTIStateMachine) {
		super(aCTIStateMachine);
	}


	public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent genericEvent) throws Exception {
		// Delegates to a temporary InHold on the same state machine; that handler returns null.
		return new InHold(getStateMachine()).onGeTpDisconnectedSuper(genericEvent);
	}
	
	
	public AbstractVoiceState onGeSupervisorDestinationNotObtainable(GenericEvent genericEvent) throws Exception{
		// The value returned is the temporary InHold itself, not this, since the InHold handler
		// returns its own instance.
		return new InHold(getStateMachine()).onGeSupervisorDestinationNotObtainable(genericEvent);
	}
	
	
    public GenericEvent translateToGenericEvent(VceDisconnected vceDisconnected) throws Exception {
        // Same static mapping as InHold; a null result falls back to this class's parent
        // translation.
        GenericEvent ceTmp = InHold.translateInHoldGenericEvents(vceDisconnected, getPartyManager());
        if (ceTmp != null) {
            return ceTmp;
        }
        return super.translateToGenericEvent(vceDisconnected);
    }

	
}
