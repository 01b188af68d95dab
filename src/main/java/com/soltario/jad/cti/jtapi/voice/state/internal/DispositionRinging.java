/*
 * Disposition substate used while a call is ringing. Ending disposition closes it, pushes
 * saveTimers to the session and returns to Ringing. An inbound internal call is translated as
 * usual unless a calling agent is already tracked.
 */
package com.soltario.jad.cti.jtapi.voice.state.internal;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceInboundCall;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.Ringing;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.PushHelper;

public class DispositionRinging extends com.soltario.jad.cti.voice.state.internal.DispositionRinging {

	private static final long serialVersionUID = 1L;

	public DispositionRinging(AbstractCTIStateMachine currentStateMachineReference) {
		super(currentStateMachineReference);
	}

	@Override
	public AbstractVoiceState onGeDispositionEnded(GenericEvent genericEvent) throws Exception {
		getCtiBehaviorHandler().endDisposition();
		PushHelper.publishMessage(getSessionInformation().getSession().getId(), "saveTimers", "");
		return new Ringing(getStateMachine());
	}

	@Override
	public GenericEvent translateToGenericEvent(VceInboundCall event) throws Exception {
		// Only an inbound call that arrives with no calling agent present goes through
		// translateIncomingInternalCall. Later ones are logged and become GeNoOperation.
		if (getPartyManager().hasCallingAgent()) {
			LogWrapper.debug(LogWrapper.CTI,
					"There is already a Calling agent, Ignoring second arriving VceInboundCall, returning no operation");
			GenericEvent genericEvent = new GenericEvent(event);
			genericEvent.setEventName("GeNoOperation");
			return genericEvent;
		}

		return translateIncomingInternalCall(event);
	}

}
