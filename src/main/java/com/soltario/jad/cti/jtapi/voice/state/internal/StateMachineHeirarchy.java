/*
 * Registers the fully qualified JTAPI voice state machine class names in the packagesPriority list
 * inherited from the generic internal hierarchy.
 */
package com.soltario.jad.cti.jtapi.voice.state.internal;

public class StateMachineHeirarchy extends com.soltario.jad.cti.voice.state.internal.StateMachineHeirarchy {
	static final long serialVersionUID = 104L;
	public static final String GLOBAL_JTAPI_CTI_VOICE_SM_DEFAULT = "com.soltario.jad.cti.jtapi.voice.state.StateMachine";
	public static final String GLOBAL_JTAPI_CTI_VOICE_OUTBOUND_SM_DEFAULT = "com.soltario.jad.cti.jtapi.voice.state.outbound.StateMachine";
	public static final String GLOBAL_JTAPI_CTI_VOICE_INTERNAL_SM_DEFAULT = "com.soltario.jad.cti.jtapi.voice.state.internal.StateMachine";
	public static final String GLOBAL_JTAPI_CTI_VOICE_OUTBOUND_INTERNAL_SM_DEFAULT = "com.soltario.jad.cti.jtapi.voice.state.outboundInternal.StateMachine";

	/**
	 * The add calls run in the order default, outbound, internal, outbound-internal, and that
	 * order is the sequence held in packagesPriority.
	 */
	public StateMachineHeirarchy() {
		packagesPriority.add(GLOBAL_JTAPI_CTI_VOICE_SM_DEFAULT);
		packagesPriority.add(GLOBAL_JTAPI_CTI_VOICE_OUTBOUND_SM_DEFAULT);
		packagesPriority.add(GLOBAL_JTAPI_CTI_VOICE_INTERNAL_SM_DEFAULT);
		packagesPriority.add(GLOBAL_JTAPI_CTI_VOICE_OUTBOUND_INTERNAL_SM_DEFAULT);
	}

}
