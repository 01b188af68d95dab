/*
 * Adds nothing to AbstractVoiceStateMachineHeirarchy except a fixed serialVersionUID for
 * serialization.
 */
package com.soltario.jad.cti.voice.state.internal;

import com.soltario.jad.cti.voice.state.AbstractVoiceStateMachineHeirarchy;

public class StateMachineHeirarchy extends AbstractVoiceStateMachineHeirarchy {
	private static final long serialVersionUID = 1L;
}
