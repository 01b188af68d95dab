/*
 * Handles an agent who is actively consulting. Before the superclass conference handling runs, it
 * copies the event's first DN to the customer and its second DN to the supervisor. A held
 * supervisor leads to the base toggle state, and failover builds ManualInConsultation.
 */
package com.soltario.jad.cti.cisco.voice.state;

import com.soltario.jad.cti.cisco.voice.state.failover.ManualInConsultation;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

/**
 * Actively consult the other call.
 * 
 * This state is a Cisco specific override of the superclass state.
 * 
 */

public class InConsultation extends com.soltario.jad.cti.voice.state.InConsultation {
	private static final long serialVersionUID = 1L;

	public InConsultation(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.soltario.jad.cti.voice.state.InConsultation#onGeConferenced(com.soltario.jad.cti.event.generic.GenericEvent)
	 */
	@Override
	public AbstractVoiceState onGeConferenced(GenericEvent genericEvent) throws Exception {
		// The DNs are set before super.onGeConferenced so the superclass sees the updated parties;
		// both parties must already exist.
		this.getPartyManager().getCustomer().setDn(genericEvent.getDn());
		this.getPartyManager().getSupervisor().setDn(genericEvent.getSecondDn());
		return super.onGeConferenced(genericEvent);
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.soltario.jad.cti.voice.state.InConsultation#onGeTpHeldSuper(com.soltario.jad.cti.event.generic.GenericEvent)
	 */
	@Override
	public AbstractVoiceState onGeTpHeldSuper(GenericEvent genericEvent) throws Exception {
		// The fully qualified name selects the base-package state rather than this package's Cisco
		// subclass of the same name, so the Cisco VceTalking translation is not used after this
		// move.
		return new com.soltario.jad.cti.voice.state.InCallToggleConsultationInHold(getStateMachine());
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.soltario.jad.cti.voice.state.InConsultation#getManualModeState()
	 */
	@Override
	public AbstractCTIState getManualModeState() {
		return new ManualInConsultation(getStateMachine());
	}
}
