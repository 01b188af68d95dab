/*
 * Cisco warm-transfer state. A dial event stores the dialled DN on the supervisor party. A
 * disconnect of the supervisor's own call becomes GeTpReconnected, while other disconnects go to
 * the base translation. Manual mode maps to ManualWarmTransferInProgress.
 */
package com.soltario.jad.cti.cisco.voice.state;

import com.soltario.jad.cti.cisco.voice.state.failover.ManualWarmTransferInProgress;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDialing;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class WarmTransferInProgress extends com.soltario.jad.cti.voice.state.WarmTransferInProgress {

	private static final long serialVersionUID = 1L;

	public WarmTransferInProgress(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);

	}
	
	
	public GenericEvent translateToGenericEvent(VceDialing event) throws Exception {	
		// The dialled DN is stored on the supervisor party, and the event itself is passed on as
		// GeNoOperation.
		getPartyManager().getSupervisor().setDn(event.getDn());
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		// The call id check runs only when a supervisor exists, and ids are compared ignoring
		// case. A hang-up on the supervisor leg is reported as GeTpReconnected instead of going
		// through the base disconnect translation.
		if(getPartyManager().hasSupervisor()  && getPartyManager().getSupervisor().getCallId().equalsIgnoreCase(event.getCallId())){
			genericEvent.setEventName("GeTpReconnected");
			return genericEvent;
		}
		
		
		return super.translateToGenericEvent(event);
	}
	
	public AbstractCTIState getManualModeState(){
		return new ManualWarmTransferInProgress(getStateMachine());
	}

}
