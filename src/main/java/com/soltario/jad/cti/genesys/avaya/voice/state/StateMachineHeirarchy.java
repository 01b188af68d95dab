/*
 * Extends the inherited hierarchy by adding this package family's state machine class names, in a
 * fixed order, to the inherited packagesPriority collection when it is constructed. The constants
 * hold fully qualified class names as plain strings, so a renamed or moved class is not caught at
 * compile time.
 */
package com.soltario.jad.cti.genesys.avaya.voice.state;

public class StateMachineHeirarchy extends com.soltario.jad.cti.genesys.voice.state.internal.StateMachineHeirarchy {


	private static final long serialVersionUID = 1L;
	// avaya genesys voice state machines' fully qualified class names

	public static final String GLOBAL_GENESYS_AVAYA_VOICE_INTERNAL_SM_DEFAULT = "com.soltario.jad.cti.genesys.avaya.voice.state.internal.StateMachine";
	public static final String GLOBAL_GENESYS_AVAYA_VOICE_SM_DEFAULT = "com.soltario.jad.cti.genesys.avaya.voice.state.StateMachine";
	public static final String GLOBAL_GENESYS_AVAYA_VOICE_OUTBOUND_SM_DEFAULT = "com.soltario.jad.cti.genesys.avaya.voice.state.outbound.StateMachine";
	public static final String GLOBAL_GENESYS_AVAYA_VOICE_OUTBOUND_INTERNAL_SM_DEFAULT = "com.soltario.jad.cti.genesys.avaya.voice.state.outboundInternal.StateMachine";
	public static final String GLOBAL_GENESYS_AVAYA_VOICE_OUTBOUND_CONCURRENT_SM_DEFAULT = "com.soltario.jad.cti.genesys.avaya.voice.state.outboundConcurrent.StateMachine";;

	
	/**
	 * The adds run in this order: default, outbound, internal, outbound-internal, then
	 * outbound-concurrent. Reordering these lines changes the sequence in which the names appear
	 * in packagesPriority.
	 */
	public StateMachineHeirarchy(){		
	
		packagesPriority.add(GLOBAL_GENESYS_AVAYA_VOICE_SM_DEFAULT);  
		packagesPriority.add(GLOBAL_GENESYS_AVAYA_VOICE_OUTBOUND_SM_DEFAULT);
		packagesPriority.add(GLOBAL_GENESYS_AVAYA_VOICE_INTERNAL_SM_DEFAULT);
		packagesPriority.add(GLOBAL_GENESYS_AVAYA_VOICE_OUTBOUND_INTERNAL_SM_DEFAULT);		
		packagesPriority.add(GLOBAL_GENESYS_AVAYA_VOICE_OUTBOUND_CONCURRENT_SM_DEFAULT);		
		
	}
}
