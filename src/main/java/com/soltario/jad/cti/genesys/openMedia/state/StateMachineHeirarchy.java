/*
 * Open-media hierarchy that registers this package's StateMachine class by name when it is
 * constructed.
 */
package com.soltario.jad.cti.genesys.openMedia.state;

import com.soltario.jad.cti.openMedia.state.AbstractOpenMediaStateMachineHeirarchy;

public class StateMachineHeirarchy extends AbstractOpenMediaStateMachineHeirarchy {

	static final long serialVersionUID = 103L;
	/**
	 * Fully qualified class name, held as a string.
	 */
	public final static String GLOBAL_GENESYS_CTI_OPEN_MEDIA_SM_DEFAULT = "com.soltario.jad.cti.genesys.openMedia.state.StateMachine";

	public StateMachineHeirarchy() {
		// The name is appended to the inherited priority list each time an instance is built.
		packagesPriority.add(GLOBAL_GENESYS_CTI_OPEN_MEDIA_SM_DEFAULT);
	}
}
