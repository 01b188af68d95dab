package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentOutOfService;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentReady;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

/**
 * Defines a special state for manual mode - managing the manual call 
 * When the end button is clicked we start the manual call disposition 
 */
public class ManualInCall extends AbstractManualState {

	private static final long serialVersionUID = 1L;

	public ManualInCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public String getClientStateName() {
		if(isRunningInManualModeWithNoCtiProvider()){
			return CTIClientConstants.ClientState.MANUAL_INCALL_WITH_NO_CTI_PROVIDER;
		}
		return CTIClientConstants.ClientState.MANUAL_INCALL;
	}
	
	/*
	 * Handles end manual call event and starts manual call disposition
	 */
	public AbstractVoiceState onEndClicked(GenericEvent genericEvent) throws CTIException {
		// Nothing is ended here; ManualDisposition.onEnteringState ends the manual call.
		return new ManualDisposition(getStateMachine());
	}
	
	@Override
	public AbstractCTIState getManualModeState() {
		// No manual mode state to go to from here.
		return null;
	}
	
	/*
	 * The VceDisconnected event is ignored while the CTI telephony service is down
	 */
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
		// While the telephony service is down, the event becomes GeNoOperation instead of getting
		// the parent translation. Once the service is up, the parent translation applies again.
		if (!getStateMachine().getCtiServiceTelephonyUp()) {
			GenericEvent genericEvent = new GenericEvent(event);
			genericEvent.setEventName("GeNoOperation");
			return genericEvent;
		}
		return super.translateToGenericEvent(event);
	}
	
	/*
	 * The VceAgentOutOfService event is ignored while the CTI telephony service is down
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceAgentOutOfService event) throws Exception {
		// Same rule as for VceDisconnected.
		if (!getStateMachine().getCtiServiceTelephonyUp()) {
			GenericEvent genericEvent = new GenericEvent(event);
			genericEvent.setEventName("GeNoOperation");
			return genericEvent;
		}
		return super.translateToGenericEvent(event);
	}
	
	/*
	 * The VceTalking event is ignored while the CTI telephony service is down
	 */
	public GenericEvent translateToGenericEvent(VceTalking event) throws Exception {
		// Same rule as for VceDisconnected.
		if (!getStateMachine().getCtiServiceTelephonyUp()) {
			GenericEvent genericEvent = new GenericEvent(event);
			genericEvent.setEventName("GeNoOperation");
			return genericEvent;
		}
		return super.translateToGenericEvent(event);
	}
	
	/*
	 * The VceAgentReady event is ignored while the CTI telephony service is down
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceAgentReady event) throws Exception {
		// Same rule as for VceDisconnected.
		if (!getStateMachine().getCtiServiceTelephonyUp()) {
			GenericEvent genericEvent = new GenericEvent(event);
			genericEvent.setEventName("GeNoOperation");
			return genericEvent;
		}
		//return the default implementation for the state
		return super.translateToGenericEvent(event);
	}
	
}
