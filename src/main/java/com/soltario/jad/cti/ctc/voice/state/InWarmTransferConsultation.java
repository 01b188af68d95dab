/*
 * Warm-transfer consultation state that adds only a constructor and a serialization version to its
 * JTAPI parent.
 */
package com.soltario.jad.cti.ctc.voice.state;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class InWarmTransferConsultation extends com.soltario.jad.cti.jtapi.voice.state.InWarmTransferConsultation {

	private static final long serialVersionUID = 1L;

	public InWarmTransferConsultation(AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }
	
}
