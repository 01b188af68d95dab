/*
 * Handles a supervisor disconnect during a warm transfer by updating the party manager and
 * changing state.
 */
package com.soltario.jad.cti.emc.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class WarmTransferInProgress extends com.soltario.jad.cti.voice.state.WarmTransferInProgress {

    private static final long serialVersionUID = 1L;

    public WarmTransferInProgress(AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }

    //drops the supervisor and goes back to hold
    @Override
    public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent genericEvent) throws Exception {
    	// The supervisor is removed before the InHold state is constructed, so none remains in the
    	// party manager by then.
    	getPartyManager().removeSuper();
    	return new com.soltario.jad.cti.voice.state.InHold(getStateMachine());
    }
}
