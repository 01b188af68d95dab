/*
 * Failover state that lets the behaviour handler decide whether a device-status call is ignored.
 * The event's call data is copied into a CTIData and passed to modifyCTIBehavior. If the returned
 * command's operation is IGNORE_INCOMING_CALL, telephony is marked up and IgnoreCall follows;
 * otherwise the inherited device-status handling runs.
 */
package com.soltario.jad.cti.cisco.voice.state.failover;

import com.soltario.jad.cti.agent.CTIData;
import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.modifyCTIBehavior.ModificationOperations;
import com.soltario.jad.cti.modifyCTIBehavior.command.IModifyCommand;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.IgnoreCall;
import com.soltario.jad.logging.LogWrapper;

public class ManualIgnoreCall extends NotInitialized {
	private static final long serialVersionUID = 1L;

	public ManualIgnoreCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.MANUAL_IGNORE_CALL_FAILOVER;
	}

	@Override
	public AbstractVoiceState onGeDeviceStatus(GenericEvent event) throws Exception {

		CTIData data = preparetDataToSendToProject(event);
		IModifyCommand command = null;
		// An exception from the handler is logged and treated as no command, so recovery falls
		// through to the parent instead of failing.
		try {
			command = getCtiBehaviorHandler().modifyCTIBehavior(data);
		} catch (Exception e) {
			LogWrapper.error(getClientStateName() + ": getCtiBehaviorHandler().modifyCTIBehavior(data) throw an Exception: " + e.getMessage(), new Object[0]);
		}

		ModificationOperations operation = null;
		if (command != null) {
			operation = command.getOperation();
		}

		// A null command or null operation also falls through to the parent handling.
		if (operation != null && operation.equals(ModificationOperations.IGNORE_INCOMING_CALL)) {
			LogWrapper.debug(getClientStateName() + ": Modification Opertaion: " + operation);
			getStateMachine().setCtiServiceTelephonyUp(true);
			return new IgnoreCall(stateMachine);
		}

		return super.onGeDeviceStatus(event);
	}

	/**
	 * Copies only attached data, call id, call type, DN and DNIS; no other event fields reach the
	 * handler.
	 */
	private CTIData preparetDataToSendToProject(GenericEvent event) {

		CTIData data = new CTIData();
		data.setAttachedData(event.getAttachedData());
		data.setCallId(event.getCallId());
		data.setCallType(event.getCallType());
		data.setDn(event.getDn());
		data.setDnis(event.getDnis());
		return data;
	}
}
