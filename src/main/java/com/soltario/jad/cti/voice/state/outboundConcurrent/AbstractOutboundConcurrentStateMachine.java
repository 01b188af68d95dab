package com.soltario.jad.cti.voice.state.outboundConcurrent;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.outbound.AbstractOutboundStateMachine;
import com.soltario.jad.logging.LogWrapper;

public abstract class AbstractOutboundConcurrentStateMachine extends AbstractOutboundStateMachine {

	/*
	 * The concurrent outbound states are valid only while concurrent mode is active.
	 */
	public static Boolean isStatesValid(AbstractCTIStateMachine currentSMInstance) {
		// If getOpenMediaInformation is null we have bigger problems
		if (currentSMInstance.getOpenMediaInformation() == null) {
			LogWrapper.error("getOpenMediaInformation is null - fix this");
			// A missing media information object counts as not concurrent, instead of throwing on
			// the call below.
			return false;
		}
		return currentSMInstance.getOpenMediaInformation().isConcurrentActive();
	}
	
}
