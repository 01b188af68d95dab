package com.soltario.jad.cti.cisco.voice.state;

import com.soltario.jad.cti.cisco.voice.state.failover.ManualConsultInProgress;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDialing;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractConsultActionInProgress;

/**
 * Waiting for the destination to answer
 * the consult call (placed by **this** agent).
 * 
 * This state is a Cisco specific override of the superclass state.
 * 
 */
public class ConsultInProgress extends AbstractConsultActionInProgress {
	private static final long serialVersionUID = 1L;

	public ConsultInProgress(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.soltario.jad.cti.voice.state.AbstractConsultActionInProgress#translateToGenericEvent(com.soltario.jad.cti.events
	 * .voice.cti.VceDisconnected)
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		// Call ids are compared ignoring case. Only a disconnect of the supervisor's call becomes
		// GeTpReconnected. Any other disconnect keeps the superclass translation.
		if (this.getPartyManager().hasSupervisor()
				&& this.getPartyManager().getSupervisor().getCallId().equalsIgnoreCase(event.getCallId())) {
			genericEvent.setEventName("GeTpReconnected");
			return genericEvent;
		} else {
			return super.translateToGenericEvent(event);
		}
	}

	/**
	 * A supervisor party must already exist, since its DN is filled in from the dialing event
	 * without a check.
	 */
	public GenericEvent translateToGenericEvent(VceDialing event) throws Exception {
		// fill in the supervisor's dn from the dialing event
		this.getPartyManager().getSupervisor().setDn(event.getDn());

		// return as NoOperationEvent
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.soltario.jad.cti.voice.state.AbstractConsultActionInProgress#getManualModeState()
	 */
	@Override
	public AbstractCTIState getManualModeState() {
		// Manual mode switches to the failover ManualConsultInProgress state.
		return new ManualConsultInProgress(getStateMachine());
	}
}
