/*
 * Idle state of concurrent outbound mode between calls. It records the agent's ready or notready
 * state as a string on the state machine and sends a status change only when that string differs.
 * It treats every inbound call as an internal call from another agent and renames disconnects to a
 * no-op event. When concurrent mode turns off, it returns the plain voice Ready or Busy state,
 * depending on the recorded agent state.
 */
package com.soltario.jad.cti.voice.state.outboundConcurrent;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceInboundCall;
import com.soltario.jad.cti.events.voice.cti.internal.VceInternalConcurrentOff;
import com.soltario.jad.cti.party.CallingAgentParty;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.Busy;
import com.soltario.jad.cti.voice.state.ManualReady;
import com.soltario.jad.cti.voice.state.Ready;

public class ReadyToDial extends com.soltario.jad.cti.voice.state.outbound.ReadyToDial {
	private static final long serialVersionUID = 1L;
	
	public ReadyToDial(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.INWORK_MEDIA;
	}
	@Override
	public void onEnteringState()throws Exception{
		// Only registers notifications; the parent's onEnteringState is not called.
		registerNotifications();
	}
	
	@Override
	public AbstractCTIState getManualModeState(){
		return new ManualReady(this.getStateMachine());
	}
	
	@Override
	public AbstractVoiceState onGeTpDisconnectedCustomer(GenericEvent genericEvent) throws Exception{
		getPartyManager().removeCustomer();
		stateMachine.getCtiBehaviorHandler().endBusinessCall();
		// Returns this same instance, so the state object stays in place after the customer is
		// removed and the business call ended.
		return this;
	}
	
	@Override
	public AbstractVoiceState onEndClicked(GenericEvent genericEvent) throws Exception{
		return null;
	}
	
	public AbstractVoiceState onGeInternalConcurrentOff(GenericEvent genericEvent) throws Exception {
		// The comparison ignores case. A recorded READY gives Ready, while notready or a never-set
		// null gives Busy, because equalsIgnoreCase(null) is false.
		return ("ready".equalsIgnoreCase(stateMachine.getCurrentAgentState())) ?
				new Ready(this.getStateMachine()) :
				new Busy(this.getStateMachine());
	}
	
	@Override
	public AbstractVoiceState onGeInboundCallInternalCall(GenericEvent genericEvent) throws CTIException {
		// The caller is stored as a CallingAgentParty with its DN, call ID and STATUS_CALLING
		// before the move to the ringing internal-call state.
		getPartyManager().add(new CallingAgentParty(genericEvent.getDn(), genericEvent.getCallId(), "STATUS_CALLING"));
		return new ReadyToDialWithRingingInternalCall(getStateMachine());
	}
	
	
	
	@Override
	public AbstractVoiceState onReadyClicked(GenericEvent genericEvent) throws Exception{
		setBusyFlag(false);
		// The busy flag is cleared even when no request is sent. The request is skipped if the
		// recorded state already reads ready in any case.
		if ( ! "ready".equalsIgnoreCase(stateMachine.getCurrentAgentState())) {
			getOperationProxy().setAgentStatus("ready", null);
		}
		return null;
	}
	
	@Override
	public AbstractVoiceState onBusyClicked(GenericEvent genericEvent) throws Exception {
		setBusyFlag(true);
		if ( ! "notready".equalsIgnoreCase(stateMachine.getCurrentAgentState())) {
			// Notready carries the reason code the user selected in voice information, whereas
			// onReadyClicked sends no reason code.
			getOperationProxy().setAgentStatus("notready", getVoiceInformation().getUserSelectedReasonCode());
		}
		return null;
	}
	
	@Override 
	public AbstractVoiceState onGeAgentStateReady(GenericEvent genericEvent) {
		// Records the state that onReadyClicked, onBusyClicked and onGeInternalConcurrentOff later
		// compare against.
		stateMachine.setCurrentAgentState("ready");
		return null;
	}
	
	public GenericEvent translateToGenericEvent(VceInternalConcurrentOff event)throws Exception {
		GenericEvent geEvent = new GenericEvent(event);
		geEvent.setEventName("GeInternalConcurrentOff");
		return geEvent;
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
		GenericEvent geEvent = new GenericEvent(event);
		// A disconnect is renamed GeNoOperation here; ReadyToDialWithInternalCall overrides this
		// to GeTpDisconnected.
		geEvent.setEventName("GeNoOperation");
		return geEvent; 
	}
	
	@Override 
	public GenericEvent translateToGenericEvent(VceInboundCall event) throws Exception {
		GenericEvent geEvent = new GenericEvent(event);
		geEvent.setEventName("GeInboundCallInternalCall");
		return geEvent;
	}
}
