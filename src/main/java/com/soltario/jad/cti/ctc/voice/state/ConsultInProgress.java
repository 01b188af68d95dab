/*
 * Consult-in-progress state that adds nothing to the abstract consult action state beyond a
 * constructor and a serialization version.
 */
package com.soltario.jad.cti.ctc.voice.state;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractConsultActionInProgress;

public class ConsultInProgress extends AbstractConsultActionInProgress{
    public ConsultInProgress(AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }

    private static final long serialVersionUID = 1L;

}
