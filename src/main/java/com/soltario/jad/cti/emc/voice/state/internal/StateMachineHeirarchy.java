/*
 * Extends the inherited hierarchy by appending the EMC voice state machine, then its internal
 * state machine, to packagesPriority.
 */
package com.soltario.jad.cti.emc.voice.state.internal;

public class StateMachineHeirarchy extends com.soltario.jad.cti.voice.state.internal.StateMachineHeirarchy {

    public StateMachineHeirarchy() {
        
        packagesPriority.add("com.soltario.jad.cti.emc.voice.state.StateMachine");
        packagesPriority.add("com.soltario.jad.cti.emc.voice.state.internal.StateMachine");
    }
}
