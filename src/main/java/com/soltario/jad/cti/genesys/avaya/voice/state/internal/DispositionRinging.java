/*
 * Disposition-ringing state for internal calls whose only change is what happens when the
 * disposition ends. The state leaves disposition and returns a fresh generic Ringing state, so the
 * call goes back to ringing.
 */
package com.soltario.jad.cti.genesys.avaya.voice.state.internal;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.Ringing;
import com.soltario.jad.push.PushHelper;

public class DispositionRinging extends com.soltario.jad.cti.voice.state.internal.DispositionRinging 
{
	private static final long serialVersionUID = 1L;

	public DispositionRinging(AbstractCTIStateMachine stateMachine) 
	{
		super(stateMachine);
	}

	@Override
	public AbstractVoiceState onGeDispositionEnded(GenericEvent genericEvent) throws Exception 
	{
		// The behavior handler ends the disposition before the saveTimers push goes out. That push
		// carries an empty payload and is addressed by the current session id.
		getCtiBehaviorHandler().endDisposition();
		PushHelper.publishMessage(getSessionInformation().getSession().getId(), "saveTimers", "");
		return new Ringing(getStateMachine());
	}
	
}
