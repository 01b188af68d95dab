package com.soltario.jad.cti.emc.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.push.PushHelper;

/**
 * This class represents Consult-in-Progress state.
 */
public class ConsultInProgress extends com.soltario.jad.cti.voice.state.ConsultInProgress {

	private static final long serialVersionUID = 1L;

	/**
	 * Create a new class instance
	 */
	public ConsultInProgress(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	@Override
	public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent genericEvent)
			throws Exception {
		// The agent had put the customer on hold and initiated a cold transfer
		// which went bad and later the transferee put the ringing call on hold. 
		// The case is that now we might get a transfer disconnected event of the
		// supervisor.

        getPartyManager().removeSuper();
		return new com.soltario.jad.cti.voice.state.InHold(this.getStateMachine());
	}
	
	@Override	
	protected AbstractVoiceState endBusinessCallStartInternalCall()	throws Exception {
		// Timers are saved through a push message before the inbound business flow ends.
		PushHelper.publishMessage(getSessionInformation().getSession().getId(),"saveTimers","");
		getCtiBehaviorHandler().endInboundBusinessFlow();
		// This is the generic internal Dialing state, not the Dialing class in this package.
		return new com.soltario.jad.cti.voice.state.internal.Dialing(this.getStateMachine());
	}
}
