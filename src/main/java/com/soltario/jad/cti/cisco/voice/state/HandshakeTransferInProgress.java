package com.soltario.jad.cti.cisco.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDialing;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

/**
 * Handshake transfer in progress from the initiating agent to the
 * supervisor.
 * 
 * This state is a Cisco specific override of the superclass state.
 * 
 */
public class HandshakeTransferInProgress extends com.soltario.jad.cti.voice.state.HandshakeTransferInProgress {
	private static final long serialVersionUID = 1L;

	public HandshakeTransferInProgress(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	/**
	 * Requires an existing supervisor party. Its DN is taken from the dialing event, and the event
	 * itself is then dropped.
	 */
	public GenericEvent translateToGenericEvent(VceDialing event) throws Exception {
		// fill in the supervisor's dn from the dialing event
		this.getPartyManager().getSupervisor().setDn(event.getDn());

		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.soltario.jad.cti.voice.state.HandshakeTransferInProgress#translateToGenericEvent(com.soltario.jad.cti.events.voice.cti.VceDisconnected)
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		// Only a disconnect on the supervisor's call id, compared ignoring case, becomes
		// GeTpReconnected. Others use the superclass translation.
		if (this.getPartyManager().hasSupervisor() && this.getPartyManager().getSupervisor().getCallId().equalsIgnoreCase(event.getCallId())) {
			genericEvent.setEventName("GeTpReconnected");
			return genericEvent;
		} else {
			return super.translateToGenericEvent(event);
		}
	}
}
