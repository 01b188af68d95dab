/*
 * An InHold subtype for consult actions. A supervisor disconnect removes the supervisor if one
 * exists and keeps the current state.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public abstract class AbstractConsultActionInHold extends InHold {
	private static final long serialVersionUID = 1L;

	public AbstractConsultActionInHold(AbstractCTIStateMachine stateMachine){
		super(stateMachine);
	}

    public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent genericEvent) throws Exception {
    	if (getPartyManager().hasSupervisor()) {
    		getPartyManager().removeSuper();
    	}
        return this;
    }

}
