/*
 * Consult-in-progress state for this package that adds nothing. All behavior comes from
 * AbstractConsultActionInProgress.
 */
package com.soltario.jad.cti.genesys.voice.state;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractConsultActionInProgress;

public class ConsultInProgress extends AbstractConsultActionInProgress 
{
	private static final long serialVersionUID = 1L;

	public ConsultInProgress(AbstractCTIStateMachine stateMachine) 
	{
		super(stateMachine);
	}
	
}
