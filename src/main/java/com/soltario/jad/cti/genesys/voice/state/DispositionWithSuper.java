/*
 * Disposition state used while a supervisor is on the call. When the disposition ends, it closes
 * the disposition, sends a saveTimers push for the session and returns to the generic InCall
 * state.
 */
package com.soltario.jad.cti.genesys.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.push.PushHelper;

public class DispositionWithSuper extends com.soltario.jad.cti.voice.state.DispositionWithSuper 
{
	private static final long serialVersionUID = 1L;

	public DispositionWithSuper(AbstractCTIStateMachine stateMachine) 
	{
		super(stateMachine);
	}

	@Override
	public AbstractVoiceState onGeDispositionEnded(GenericEvent genericEvent) throws Exception 
	{
		// The disposition is ended first, and the push is published only after that. If
		// endDisposition throws, no message is sent.
		getCtiBehaviorHandler().endDisposition();
		PushHelper.publishMessage(getSessionInformation().getSession().getId(), "saveTimers", "");
		// Back to the generic InCall state, not this package's InCall
		return new com.soltario.jad.cti.voice.state.InCall(getStateMachine());
	}
	
}
