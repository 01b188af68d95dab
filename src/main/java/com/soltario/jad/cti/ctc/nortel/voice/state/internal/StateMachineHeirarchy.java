/*
 * Builds a state machine hierarchy whose constructor appends three fully qualified state machine
 * class names to the inherited packagesPriority collection, in a fixed order: default, then
 * outbound, then internal.
 */
package com.soltario.jad.cti.ctc.nortel.voice.state.internal;

public class StateMachineHeirarchy extends com.soltario.jad.cti.ctc.voice.state.internal.StateMachineHeirarchy {

	public StateMachineHeirarchy() {
		// These adds run after the superclass constructor has finished, so anything it placed in
		// packagesPriority is already there.
		packagesPriority.add(GLOBAL_CTC_NORTEL_VOICE_SM_DEFAULT);
		packagesPriority.add(GLOBAL_CTC_NORTEL_VOICE_OUTBOUND_SM_DEFAULT);
		packagesPriority.add(GLOBAL_CTC_NORTEL_VOICE_INTERNAL_SM_DEFAULT);
	}

	static final long serialVersionUID = 101L;
	
	public static final String GLOBAL_CTC_NORTEL_VOICE_SM_DEFAULT = "com.soltario.jad.cti.ctc.nortel.voice.state.StateMachine";
	public static final String GLOBAL_CTC_NORTEL_VOICE_OUTBOUND_SM_DEFAULT = "com.soltario.jad.cti.ctc.nortel.voice.state.outbound.StateMachine";
	public static final String GLOBAL_CTC_NORTEL_VOICE_INTERNAL_SM_DEFAULT = "com.soltario.jad.cti.ctc.nortel.voice.state.internal.StateMachine";
}
