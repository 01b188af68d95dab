/*
 * Builds the package priority list for the manual voice hierarchy. The new list replaces whatever
 * the parent constructor set, and holds two entries in order: the CTI base machine, then the voice
 * base machine.
 */
package com.soltario.jad.cti.voice.state.manual;

import com.soltario.jad.cti.voice.state.AbstractVoiceStateMachineHeirarchy;

import java.util.ArrayList;

public class StateMachineHeirarchy extends AbstractVoiceStateMachineHeirarchy {

	private static final long serialVersionUID = 1L;

	public StateMachineHeirarchy() {
		super();
		packagesPriority = new ArrayList<String>() ;
		
		packagesPriority.add("com.soltario.jad.cti.state.AbstractCTIStateMachine");
		packagesPriority.add("com.soltario.jad.cti.voice.state.AbstractVoiceStateMachine");
	}
}
