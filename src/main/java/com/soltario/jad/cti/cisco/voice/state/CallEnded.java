package com.soltario.jad.cti.cisco.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceTransferred;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentACW;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.logging.LogWrapper;

import org.apache.log4j.Level;

/**
 * 
 * Overriding the ACW: without required disposition the agent is set to Ready or Not-Ready
 */
public class CallEnded extends com.soltario.jad.cti.voice.state.CallEnded {

	private static final long serialVersionUID = 1L;

	public CallEnded(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.soltario.jad.cti.voice.state.CallEnded#translateToGenericEvent(com.soltario.jad.cti.events.voice.cti
	 * .agent.VceAgentACW)
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceAgentACW event) throws Exception {

		// First check if disposition is required
		boolean isDispositionRequired = getCtiBehaviorHandler().isDispositionRequired(this.getStateName(), event);

		// The guard avoids building the log string when debug logging is off.
		if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG)) {
			LogWrapper.debug(LogWrapper.CTI, getStateName() + ": Got VceAgentACW. Is disposition required? "
					+ isDispositionRequired + ". Busy flag: "
					+ this.getPartyManager().getBusy());
		}
		if (isDispositionRequired) {
			// In case disposition is required then parent's behavior is relevant
			return super.translateToGenericEvent(event);
		} else {
			// Without a required disposition the agent status is set directly. The busy flag gives
			// notready with the user's selected reason code, otherwise ready with no reason code.
			boolean isBusy = this.getPartyManager().getBusy();
			if (isBusy) {
				String reasonCode = getVoiceInformation().getUserSelectedReasonCode();
				getOperationProxy().setAgentStatus("notready", reasonCode);
			} else {
				getOperationProxy().setAgentStatus("ready", null);
			}
			// The ACW event itself is then dropped as a no-operation.
			return noOperationEvent(event);
		}

	}

	/**
	 * Disconnected and transferred events are dropped in this state.
	 */
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {

		return noOperationEvent(event);
	}
	
	public GenericEvent translateToGenericEvent(VceTransferred event) throws Exception {	
		// We ignore the agent transferred event
		return noOperationEvent(event);
	}

}
