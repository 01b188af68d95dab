/*
 * Hierarchy for the semi-manual voice state machine.
 */
package com.soltario.jad.cti.voice.state.semiManual;

import com.soltario.jad.cti.voice.state.AbstractVoiceStateMachineHeirarchy;

public class StateMachineHeirarchy extends AbstractVoiceStateMachineHeirarchy {

	private static final long serialVersionUID = 1L;

	public StateMachineHeirarchy() {
		super();
		// Appends the semi-manual StateMachine class name to the inherited packagesPriority list
		// after super() has run.
		packagesPriority.add("com.soltario.jad.cti.voice.state.semiManual.StateMachine");
	}

}
