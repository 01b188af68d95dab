/*
 * Cisco starting state that logs the agent in and resynchronizes after a failover. A mode
 * acknowledgement becomes GeAgentSessionSet, which triggers login. A resync status update first
 * sends a continue event with data "ready" through the state machine. onGeResyncStatus then either
 * parks conference and consult calls in NewCall, honours an ignore-call decision from the CTI
 * behaviour handler, or defers to the base resync and copies attached data to the matching
 * customer. Device status moves to NewCall when exactly two calls are valid, and continue events
 * choose Ready, PreReady or Busy from their data string.
 */
package com.soltario.jad.cti.cisco.voice.state;

import com.soltario.jad.cti.agent.CTIData;
import com.soltario.jad.cti.constants.CiscoCallTypes;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDeviceStatus;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceResyncStatusUpdated;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentModeAck;
import com.soltario.jad.cti.events.voice.cti.internal.VceStateMachineContinue;
import com.soltario.jad.cti.modifyCTIBehavior.ModificationOperations;
import com.soltario.jad.cti.modifyCTIBehavior.command.IModifyCommand;
import com.soltario.jad.cti.party.CustomerParty;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.DispositionNotAfterCall;
import com.soltario.jad.cti.voice.state.IgnoreCall;
import com.soltario.jad.cti.voice.state.PreReady;
import com.soltario.jad.cti.voice.state.Ready;
import com.soltario.jad.logging.LogWrapper;

import java.util.Collections;
import java.util.List;

public class NotInitialized  extends com.soltario.jad.cti.voice.state.NotInitialized {

	
	private static final long serialVersionUID = 1L;

	public NotInitialized(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceAgentModeAck event)
			throws Exception {
		GenericEvent genericEvent = new GenericEvent(
				event);
		// The GeAgentSessionSet name matches the onGeAgentSessionSet handler below, which starts
		// the login.
		genericEvent.setEventName("GeAgentSessionSet");
		return genericEvent;
	}
	
		
	public AbstractVoiceState onGeAgentSessionSet(GenericEvent genericEvent) throws Exception {
		// Login is requested and null is returned instead of a next state.
		getOperationProxy().login();
		return null;
	}
	
	@Override
	public AbstractCTIState onOperationFailed(GenericEvent genericEvent) throws Exception {
		// The error message key and the event's error text are stored on the party manager. The
		// event data is set to "login" to name the failed operation before the base failure
		// handling runs.
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.LoginFailed");
		getPartyManager().setErrorMessageParam(genericEvent.getErrMessage());
		genericEvent.setData("login");
		return super.onOperationFailed(genericEvent);

	}
	
	@Override
	public AbstractVoiceState onGeAgentStateNotReady(GenericEvent genericEvent)
	{
		// Each agent-state handler calls setErrorMessage first and then the base handler, except
		// ACW below, which chooses its own state.
		this.setErrorMessage(genericEvent);
		return super.onGeAgentStateNotReady(genericEvent);
	}
	
	@Override
	public AbstractVoiceState onGeAgentStateReady(GenericEvent genericEvent) throws Exception
	{
		setErrorMessage(genericEvent);
		return super.onGeAgentStateReady(genericEvent);
	}
	
	@Override 
	public AbstractVoiceState onGeAgentStateACW(GenericEvent genericEvent) throws Exception{
		setErrorMessage(genericEvent);
		// The string "aftercallwork" is the one StateMachine.checkAndSetACW compares
		// case-insensitively. The base ACW handler is not called; the state goes straight to
		// DispositionNotAfterCall.
		stateMachine.setCurrentAgentState("aftercallwork");
		return new DispositionNotAfterCall(getStateMachine());
	}
	
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(
				event);
		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
	}
	
	
	
	@Override
	public GenericEvent translateToGenericEvent(VceResyncStatusUpdated event) throws Exception{
		setAgentDnIfNeeded(event);
		// The continue event carries "ready", which onGeStateMachineContinue turns into Ready. It
		// is passed to processEvent before the base translation of the resync event runs.
		VceStateMachineContinue fakeEvent = createFakeEventWithData("ready");
		getStateMachine().processEvent(fakeEvent);
		return super.translateToGenericEvent(event);
	}
	
	
	@Override
	public AbstractVoiceState onGeResyncStatus(GenericEvent genericEvent) throws Exception{
		String callType = genericEvent.getCallType();
		// Conference and consult calls are not resynchronized; wait in NewCall instead
		if(callType.equalsIgnoreCase(CiscoCallTypes.CONFERENCE.getCallType()) || callType.equalsIgnoreCase(CiscoCallTypes.CONSULT.getCallType())){
			return new NewCall(getStateMachine());
		}else{
			CTIData data = preparetDataToSendToProject(genericEvent);
			IModifyCommand command = null;
			// An exception from the behaviour handler is only logged. command then stays null, and
			// the resync continues as if no modification had been requested.
			try {
				command = getCtiBehaviorHandler().modifyCTIBehavior(data);
			} catch (Exception e) {
				LogWrapper.error(getClientStateName() + ": getCtiBehaviorHandler().modifyCTIBehavior(data) throw an Exception: " + e.getMessage(), new Object[0]);
			}
			ModificationOperations operation = null;
			if(command != null){ 
				operation = command.getOperation(); 
			}
			if(operation != null) {
				// Only IGNORE_INCOMING_CALL changes the flow, sending the call to IgnoreCall. A
				// null command or any other operation falls through to the base resync.
				if(operation.equals(ModificationOperations.IGNORE_INCOMING_CALL)) {
					LogWrapper.debug(getClientStateName() + ": Modification Opertaion: " +operation);
					return new IgnoreCall(stateMachine);
				}
			}
			
			// The base resync picks the next state first. Attached data is then copied only if it
			// is non-empty, a customer exists, and the customer's call id equals the event's call
			// id ignoring case.
			AbstractVoiceState state = super.onGeResyncStatus(genericEvent);
			Object attachedData = genericEvent.getAttachedData();
			if(!isAttachDataEmpty(attachedData) && this.getPartyManager().hasCustomer()){
				CustomerParty customer = this.getPartyManager().getCustomer();
				if(customer.getCallId() != null && customer.getCallId().equalsIgnoreCase(genericEvent.getCallId())){
					customer.setAttachedData(genericEvent.getAttachedData());
				}
			}
			// A resync that lands in this package's InHold state adds one to the party manager's
			// call count.
			this.handleNumberOfCalls(state);
			
			return state;
		}		
	}
	
	private CTIData preparetDataToSendToProject(GenericEvent genericEvent){
		CTIData data = new CTIData();
		data.setAttachedData(genericEvent.getAttachedData());
		data.setCallId(genericEvent.getCallId());
		data.setCallType(genericEvent.getCallType());
		data.setDn(genericEvent.getDn());
		data.setDnis(genericEvent.getDnis());
		// The triggering event is the simple class name of the GenericEvent object, not its event
		// name.
		data.setTriggeringEvent(genericEvent.getClass().getSimpleName());
		return data;
	}

	@Override
	public GenericEvent translateToGenericEvent(VceDeviceStatus event) throws Exception{
		GenericEvent genericEvent = new GenericEvent(event);
		List<String> validCalls = event.getValidCalls();
		if(validCalls.isEmpty()){
			LogWrapper.debug("Cti failover recovery - Device status event: There are no valid calls on the device.");
			// An empty device list is replaced by Collections.emptyList(); a non-empty one is
			// passed through as is.
			genericEvent.setValidCalls(Collections.<String>emptyList());
		}else{
			LogWrapper.debug("Cti failover recovery - Device status event: Valid calls are: " + validCalls.toString());
			genericEvent.setValidCalls(validCalls);
		}
		
		genericEvent.setEventName("GeDeviceStatus");
		return genericEvent;
	}
	
	public AbstractVoiceState onGeDeviceStatus(GenericEvent genericEvent) throws Exception{
		getPartyManager().setValidCalls(genericEvent.getValidCalls());
		// The list is stored on the party manager in every case. Example: valid calls [A, B] give
		// 2, so the state moves to NewCall to wait for both to end. Zero, one, or three or more
		// calls return null.
		int callsToSync = genericEvent.getValidCalls().size();
		switch(callsToSync){
			case 2:
				LogWrapper.debug("Resync - Agent has two call. Waiting for the calls to terminate.");
				return new NewCall(getStateMachine());		
				
			default: 
				return null;
		}
	}
	
	private void handleNumberOfCalls(AbstractVoiceState state){
		if(state instanceof InHold){
			this.getPartyManager().increaseNumberOfCalls();
		}
	}
	
	@Override
	public AbstractCTIState getManualModeState(){
		// Manual mode uses the failover NotInitialized, the same class NewCall extends.
		return new com.soltario.jad.cti.cisco.voice.state.failover.NotInitialized(getStateMachine());
	}
	
	
	public GenericEvent translateToGenericEvent(VceStateMachineContinue event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(
				event);
		genericEvent.setEventName("GeStateMachineContinue");
		genericEvent.setData(event.getData());
		return genericEvent;
	}
	
	
	public AbstractVoiceState onGeStateMachineContinue(GenericEvent genericEvent) throws Exception {
		
		// Data values are matched ignoring case: ready gives Ready, preReady gives PreReady,
		// notready gives Busy. Any other value, including null, throws IllegalStateException.
		if("ready".equalsIgnoreCase(genericEvent.getData())){
			return new Ready(getStateMachine());
		}else{
			if("preReady".equalsIgnoreCase(genericEvent.getData())){
				return new PreReady(getStateMachine());
			}else{
				if("notready".equalsIgnoreCase(genericEvent.getData())){
					return new Busy(getStateMachine());
				}else{
					throw new IllegalStateException("onGeStateMachineContinue: unexpected status in data field: "+genericEvent.getData());
				}
			}
		}		
	}	
}
