package com.soltario.jad.cti.ctc.voice.state.internal;

public class StateMachineHeirarchy extends com.soltario.jad.cti.voice.state.internal.StateMachineHeirarchy

{
    /** The serial version unique id. */
    static final long serialVersionUID = 102L;

	/** inbound client side control state machine */
	public static final String GLOBAL_CTC_CTI_VOICE_SM_DEFAULT = "com.soltario.jad.cti.ctc.voice.state.StateMachine";
	/** outbound client side control state machine */
	public static final String GLOBAL_CTC_CTI_VOICE_OUTBOUND_SM_DEFAULT = "com.soltario.jad.cti.ctc.voice.state.outbound.StateMachine";
	/** internal client side control state machine */
	public static final String GLOBAL_CTC_CTI_VOICE_INTERNAL_SM_DEFAULT = "com.soltario.jad.cti.ctc.voice.state.internal.StateMachine";
	/** outbound internal client side control state machine */
	public static final String GLOBAL_CTC_CTI_VOICE_OUTBOUND_INTERNAL_SM_DEFAULT = "com.soltario.jad.cti.ctc.voice.state.outboundInternal.StateMachine";	

	/**
	 * Default constructor.
	 */
	public StateMachineHeirarchy()
    {
        // The order of these adds sets the priority: inbound, outbound, internal, then outbound
        // internal. The strings are fully qualified class names and will not follow a renamed
        // class.
        packagesPriority.add(GLOBAL_CTC_CTI_VOICE_SM_DEFAULT);
        packagesPriority.add(GLOBAL_CTC_CTI_VOICE_OUTBOUND_SM_DEFAULT);
        packagesPriority.add(GLOBAL_CTC_CTI_VOICE_INTERNAL_SM_DEFAULT);
        packagesPriority.add(GLOBAL_CTC_CTI_VOICE_OUTBOUND_INTERNAL_SM_DEFAULT);
    }
}
