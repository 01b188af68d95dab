/*
 * Consultation state that adds only a constructor and a serialization version to its JTAPI parent.
 */
package com.soltario.jad.cti.ctc.voice.state;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class InConsultation extends com.soltario.jad.cti.jtapi.voice.state.InConsultation {

	private static final long serialVersionUID = 1L;

	public InConsultation(AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }
}
