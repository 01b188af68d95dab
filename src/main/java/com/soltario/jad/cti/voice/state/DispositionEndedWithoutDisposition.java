/*
 * DispositionEnded variant whose entry does not call endDisposition. It publishes "saveTimers" for
 * the session, clears the ACD DN, runs the shared ending logic, and then ends the inbound business
 * flow.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.push.PushHelper;

public class DispositionEndedWithoutDisposition extends DispositionEnded {

	private static final long serialVersionUID = 1L;

	public DispositionEndedWithoutDisposition(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.DISPOSITION_ENDED_WITH_NO_DISPO;
	}
	
	@Override
	public void onEnteringState() throws Exception {
		//ensure timers are saved in case they were changed recently
		PushHelper.publishMessage(getSessionInformation().getSession().getId(), "saveTimers", "");
		cleanUp();		
		dispositionOrCallEndedEnteringLogic();
		getCtiBehaviorHandler().endInboundBusinessFlow();
	}
}
