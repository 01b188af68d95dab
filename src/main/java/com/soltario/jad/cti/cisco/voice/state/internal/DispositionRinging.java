/*
 * Ends the disposition phase of an internal call while another call is ringing: it closes the
 * disposition, pushes a saveTimers message to the session, then returns to the Ringing state.
 */
package com.soltario.jad.cti.cisco.voice.state.internal;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.push.PushHelper;

public class DispositionRinging extends com.soltario.jad.cti.voice.state.internal.DispositionRinging {
	private static final long serialVersionUID = 1L;

	public DispositionRinging(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	@Override
	public AbstractVoiceState onGeDispositionEnded(GenericEvent genericEvent) throws Exception
	{
		getCtiBehaviorHandler().endDisposition();
        // saveTimers is sent with an empty payload to the current session id after the disposition
        // has been closed.
        PushHelper.publishMessage(getSessionInformation().getSession().getId(), "saveTimers", "");
		return new com.soltario.jad.cti.voice.state.Ringing(getStateMachine());
	}

}
