package com.soltario.jad.cti.genesys.voice.state.internal;

/**
 * Lists state machine class names; the order in which they are added sets their priority.
 */
public class StateMachineHeirarchy extends com.soltario.jad.cti.voice.state.internal.StateMachineHeirarchy
{

    private static final long serialVersionUID = 1L;
    
    public static final String GLOBAL_GENESYS_CTI_VOICE_SM_DEFAULT = "com.soltario.jad.cti.genesys.voice.state.StateMachine";
    
    /**
     * The name of the outbound state machine to be used
     */
    public static final String GLOBAL_GENESYS_CTI_VOICE_OUTBOUND_SM_DEFAULT = "com.soltario.jad.cti.genesys.voice.state.outbound.StateMachine";
    
    /**
     * The name of the internal dialer state machine to be used
     */
    public static final String GLOBAL_GENESYS_CTI_VOICE_INTERNAL_SM_DEFAULT = "com.soltario.jad.cti.genesys.voice.state.internal.StateMachine";
    
    /**
     * The name of the multi channel outbound state machine
     */
    public static final String GLOBAL_GENESYS_CTI_VOICE_OUTBOUND_CONCURRENT_SM_DEFAULT = "com.soltario.jad.cti.genesys.voice.state.outboundConcurrent.StateMachine";
    
    /**
     * The name of the outbound internal transfer state machine to be used
     */
    public static final String GLOBAL_GENESYS_CTI_VOICE_OUTBOUND_INTERNAL_SM_DEFAULT = "com.soltario.jad.cti.genesys.voice.state.outboundInternal.StateMachine";

    public StateMachineHeirarchy()
    {
        // Each entry must match a fully qualified class name. The concurrent outbound machine is
        // added last, after outbound internal, even though its constant is declared earlier.
        packagesPriority.add(GLOBAL_GENESYS_CTI_VOICE_SM_DEFAULT);
        packagesPriority.add(GLOBAL_GENESYS_CTI_VOICE_OUTBOUND_SM_DEFAULT);
        packagesPriority.add(GLOBAL_GENESYS_CTI_VOICE_INTERNAL_SM_DEFAULT);
        packagesPriority.add(GLOBAL_GENESYS_CTI_VOICE_OUTBOUND_INTERNAL_SM_DEFAULT);
        packagesPriority.add(GLOBAL_GENESYS_CTI_VOICE_OUTBOUND_CONCURRENT_SM_DEFAULT);
    }
}
