/*
 * Warm-transfer step while the customer is on hold; calling the supervisor moves on to
 * WarmTransferInProgress.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.cisco.voice.state.failover.ManualWarmTransferInHold;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class WarmTransferInHold extends AbstractConsultActionInHold {

	private static final long serialVersionUID = 1L;

	public WarmTransferInHold(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public AbstractVoiceState onGeTpCallingSuper(GenericEvent event) throws Exception {
		// The superclass handling runs first, and its returned state is discarded in favor of
		// WarmTransferInProgress.
		super.onGeTpCallingSuper(event);
		return new WarmTransferInProgress(getStateMachine());
	}

	@Override
	public AbstractCTIState getManualModeState() {
		// Manual mode maps to the failover ManualWarmTransferInHold state.
		return new ManualWarmTransferInHold(getStateMachine());
	}
}
