/*
 * Base for internal-call state machines, with a static check that reports whether the current call
 * counts as internal: false when open media is concurrently active, otherwise the party manager's
 * verdict.
 */
package com.soltario.jad.cti.voice.state.internal;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceStateMachine;
import com.soltario.jad.cti.voice.state.outbound.AbstractOutboundStateMachine;

/**
 * The Class AbstractInternalStateMachine.
 * 
 */
public abstract class AbstractInternalStateMachine extends AbstractOutboundStateMachine 
{
	private static final long serialVersionUID = 1L;

	/**
	 * Checks if is states valid.
	 * 
	 * @param currentSMInstance the current sm instance
	 * @return the boolean
	 */
	public static Boolean isStatesValid(AbstractCTIStateMachine currentSMInstance) 
	{
		// Concurrent open-media activity overrides the call type, so the result is false even for
		// an internal call.
		if (currentSMInstance.getOpenMediaInformation()!=null && Boolean.valueOf(currentSMInstance.getOpenMediaInformation().isConcurrentActive())) {
			return false;
		}
		// The cast throws ClassCastException unless the instance is a voice state machine; a null
		// party manager yields false.
		boolean isInternal = ((AbstractVoiceStateMachine)currentSMInstance).getPartyManager()!=null && ((AbstractVoiceStateMachine)currentSMInstance).getPartyManager().isCurrentCallInternal();
		return isInternal;
	}
	
}
