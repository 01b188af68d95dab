/*
 * Wrap-up state after a call: entering it starts disposition, and the agent's recorded state
 * decides how it ends. While that state is "aftercallwork", choosing ready or not ready records
 * the new state and feeds an internal VceDispositionEnded event back into the state machine. This
 * class names that event GeDispositionEnded and answers it with DispositionEnded. Calls may also
 * begin during wrap-up: inbound internal calls add a calling agent party and lead to
 * DispositionRinging, and calling a customer or supervisor adds that party and leads to
 * DispositionDialing. Disconnects become a no-op event.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDestinationBusy;
import com.soltario.jad.cti.events.voice.cti.VceDestinationSeized;
import com.soltario.jad.cti.events.voice.cti.VceDialing;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceInboundCall;
import com.soltario.jad.cti.events.voice.cti.VceInboundTransferredCall;
import com.soltario.jad.cti.events.voice.cti.VceRinging;
import com.soltario.jad.cti.events.voice.cti.internal.VceDispositionEnded;
import com.soltario.jad.cti.party.CallingAgentParty;
import com.soltario.jad.cti.party.CustomerParty;
import com.soltario.jad.cti.party.SuperParty;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.interfaces.ICTIEvent;

public class Disposition extends AbstractCallState {

	private static final long serialVersionUID = 1L;

	public Disposition(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public void onEnteringState() throws Exception {
		super.onEnteringState();
		getCtiBehaviorHandler().startDisposition();
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.DISPOSITION;
	}
	
	/**
	 * Disposition counts as started only while the recorded agent state equals "aftercallwork"
	 * ignoring case, the value onGeAgentStateACW stores.
	 */
	protected boolean isDispositionStarted() {
		return stateMachine.getCurrentAgentState().equalsIgnoreCase("aftercallwork");
	}
	
	public AbstractVoiceState onGeDispositionEnded(GenericEvent genericEvent) throws Exception {
		return new DispositionEnded(getStateMachine());
	}
	
	@Override
	public AbstractCTIState getManualModeState() {
		return new ManualDisposition(getStateMachine());
	}
	
		
	@Override 
    public AbstractVoiceState onGeAgentStateACW(GenericEvent event) throws Exception{	
		// Records the state and returns null instead of a new state.
		stateMachine.setCurrentAgentState("aftercallwork");
	 	return null;
	}
	
	public AbstractVoiceState onGeInboundCallInternalCall(GenericEvent genericEvent) throws CTIException {
		return new DispositionRinging(getStateMachine());
	}
	
	//convert voice client event to generic event
	public GenericEvent translateToGenericEvent(VceDispositionEnded event) throws Exception {		
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeDispositionEnded");
		return genericEvent;		
	}
	
	public GenericEvent translateToGenericEvent(VceInboundCall event) throws Exception {
		return translateIncomingInternalCall(event);
	}
	
	public GenericEvent translateToGenericEvent(VceInboundTransferredCall event) throws Exception {
		return translateIncomingInternalCall(event);
	}
	
	/**
	 * Shared by both inbound overloads. It adds a calling agent party with the event's DN and call
	 * id in STATUS_CALLING, stores ANI and DNIS, and saves the event data as the agent's ACD DN.
	 * An agent party must already exist.
	 */
	protected GenericEvent translateIncomingInternalCall(ICTIEvent event) throws CTIException {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeInboundCallInternalCall");
		
		getPartyManager().add(new CallingAgentParty(genericEvent.getDn(), genericEvent.getCallId(), "STATUS_CALLING"));
		getPartyManager().setANI(event.getAni());
		getPartyManager().setDNIS(event.getDnis());
		getPartyManager().getAgent().setAcdDn(event.getData());
		
		return genericEvent;		
	}
	
	@Override
	public AbstractVoiceState onGeAgentStateReady(GenericEvent genericEvent) throws Exception{
		// Outside disposition, the parent decides. Inside it, the ready action runs and the agent
		// state becomes "ready" before the internal event is processed; null is returned and the
		// state change is left to that event. Once the state is "ready", isDispositionStarted is
		// false, so a repeated ready event goes to the parent.
		if (isDispositionStarted()) {
			// we change the state machine state and send a 'dispositionEnded' internal message
			onReadyClicked(genericEvent);
			stateMachine.setCurrentAgentState("ready");
			
			ICTIEvent fakeEvent = null;
			fakeEvent = new VceDispositionEnded();
			getStateMachine().processEvent(fakeEvent);			
			return null;
		}
		else {
			return super.onGeAgentStateReady(genericEvent);
		}
	}
	
	
	@Override
	public AbstractVoiceState onGeAgentStateNotReady(GenericEvent genericEvent) throws Exception{
		// Same flow as the ready case, with the busy action and "notready".
		if (isDispositionStarted()) {
			// we change the state machine state and send a 'dispositionEnded' internal message
			onBusyClicked(genericEvent);
			stateMachine.setCurrentAgentState("notready");
			
			ICTIEvent fakeEvent = null;
			fakeEvent = new VceDispositionEnded();
			getStateMachine().processEvent(fakeEvent);			
			return null;
		}
		else {
			return super.onGeAgentStateNotReady(genericEvent);
		}
	}
	

	/**
	 * Overrides the parent so a supervisor disconnect during wrap-up returns null with no party
	 * changes.
	 */
	public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent genericEvent) throws Exception {	
		// Do Nothing
		return null;
	}
	
	/**
	 * A non-null result from translateOutboundCallEvent is used; null falls back to the parent.
	 * The ringing and seized overloads below follow the same rule.
	 */
	public GenericEvent translateToGenericEvent(VceDialing event) throws Exception {
		GenericEvent genericEvent = translateOutboundCallEvent(event);
		return (genericEvent != null) ? genericEvent : super.translateToGenericEvent(event);
	}
	
	public GenericEvent translateToGenericEvent(VceRinging event) throws Exception {
		GenericEvent genericEvent = translateOutboundCallEvent(event);
		return (genericEvent != null) ? genericEvent : super.translateToGenericEvent(event);
	}
	
	public GenericEvent translateToGenericEvent(VceDestinationSeized  event) throws Exception {
		GenericEvent genericEvent = translateOutboundCallEvent(event);
		return (genericEvent != null) ? genericEvent : super.translateToGenericEvent(event);
	}
	
	//Translate to a No Operation event instead of the super class handling
	@Override
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
		// Every disconnect becomes GeNoOperation regardless of DN or party, and the parent's
		// translation is never used.
		GenericEvent genericEvent = new GenericEvent(event);	
		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
	}
	
	public AbstractVoiceState onGeTpCallingCustomer(GenericEvent genericEvent) throws Exception {
		
		// The new customer party takes the event's DN and call id in STATUS_RINGING;
		// onGeTpCallingSuper does the same for a supervisor.
		getPartyManager().add(new CustomerParty(genericEvent.getDn(), genericEvent.getCallId(), "STATUS_RINGING"));
		
		return new DispositionDialing(getStateMachine());
	}
	
	public AbstractVoiceState onGeTpCallingSuper(GenericEvent genericEvent) throws Exception {
		
		getPartyManager().add(new SuperParty(genericEvent.getDn(), genericEvent.getCallId(), "STATUS_RINGING"));
		
		return new DispositionDialing(getStateMachine());
	}
	
	public AbstractVoiceState onDialClicked(GenericEvent genericEvent) throws Exception {
		// Asks the operation proxy to dial the event's DN at its location, and returns null.
		getOperationProxy().dial(genericEvent.getDn(), genericEvent.getLocation());
		return null;
	}
	
	public AbstractVoiceState onMakeCallFailed(GenericEvent genericEvent) throws Exception {
		// Only sets the dial-failed message key and returns null.
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.dailFailed");
		return null;
	}
		
	public AbstractVoiceState onGeCustomerDestinationBusy(GenericEvent genericEvent) throws Exception {
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.customerBusy");
		// Sets the busy message key and disconnects the event's call on its DN.
		getOperationProxy().disconnect(genericEvent.getCallId(),genericEvent.getDn());
		
		return null;
     }
	
	public GenericEvent translateToGenericEvent(VceDestinationBusy event) throws Exception {
		// In this state any busy destination is treated as the customer's, so it maps to
		// GeCustomerDestinationBusy, handled above.
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeCustomerDestinationBusy");
		
		return genericEvent;
	}
	
}
