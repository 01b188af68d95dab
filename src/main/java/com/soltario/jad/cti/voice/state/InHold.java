/*
 * Handles a voice call while the customer is on hold. Each CTI event is first given a generic
 * event name, chosen by whether it concerns this agent, the customer's DN or some other DN, and
 * the matching onGe handler then updates the party manager and returns the next state. When the
 * agent picks the held call back up, the call goes back to InCall, or on to InConference if more
 * parties joined. A call to any DN other than the customer's is treated as a supervisor
 * consultation and leads to ConsultInProgress. Supervisor destination failures reconnect the
 * customer, consult and transfer clicks are refused with an error message, and unmatched events
 * fall back to InCall's translations.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDestinationBusy;
import com.soltario.jad.cti.events.voice.cti.VceDestinationChanged;
import com.soltario.jad.cti.events.voice.cti.VceDestinationSeized;
import com.soltario.jad.cti.events.voice.cti.VceDialing;
import com.soltario.jad.cti.events.voice.cti.VceInboundTransferredCall;
import com.soltario.jad.cti.events.voice.cti.VceOffHold;
import com.soltario.jad.cti.events.voice.cti.VceOnHold;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.events.voice.cti.VceTransferredIncall;
import com.soltario.jad.cti.events.voice.cti.failures.VceDestinationNotObtainable;
import com.soltario.jad.cti.party.SuperParty;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.logging.LogWrapper;

import org.springframework.util.StringUtils;

/**
 * 
 * State of a call whose customer is on hold.
 *
 */
public class InHold extends InCall {

	private static final long serialVersionUID = 1L;

	public InHold(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);  
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.INHOLD;
	}
	

	@Override
	public AbstractVoiceState onHoldClicked(GenericEvent genericEvent) throws CTIException {
		// In hold state already. No need to do anything
		return null;
	}
	
	/**
	 * Asks the switch to take the customer call off hold, using the customer's call id and DN. The
	 * state does not change here; any change comes from the events translated below.
	 */
	public AbstractVoiceState onOffHoldClicked(GenericEvent genericEvent) throws Exception {
		getOperationProxy().holdOff(getPartyManager().getCustomer().getCallId(), getPartyManager().getCustomer().getDN());
		return null;
	}

	/**
	 * Handles a busy supervisor destination by reconnecting to the customer
	 * @param genericEvent
	 * @return the current state
	 */
	public AbstractVoiceState onGeSupervisorDestinationBusy(GenericEvent genericEvent) throws Exception {
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.supervisorBusy");
		getPartyManager().setErrorType("error_supervisor_busy");
		// Stores the failed leg's call id on the supervisor so the reconnect below can name it.
		// The reconnect joins the customer call back using the supervisor's call id and DN, plus
		// the attached data fetched for the reconnect operation.
		getPartyManager().getSupervisor().setCallId(genericEvent.getCallId());
		getPartyManager().getSupervisor().setStatus("STATUS_DEST_BUSY");
		getOperationProxy().reconnect(getPartyManager().getCustomer().getCallId(), getPartyManager().getCustomer().getDN(), 
					  		  getPartyManager().getSupervisor().getCallId(), getPartyManager().getSupervisor().getDN(),
							  getAttachedData("reconnect"));
		return this;
	}

	/**
	 * Handles a supervisor destination that is not obtainable
	 * @param genericEvent
	 * @return the current state
	 */
	public AbstractVoiceState onGeSupervisorDestinationNotObtainable(GenericEvent genericEvent) throws Exception {
		// Reuses the busy handling to run the reconnect. It then overwrites that handler's error
		// message and type with the not-obtainable ones and clears the transfer data stored for
		// the customer's call id.
		AbstractVoiceState returnState = onGeSupervisorDestinationBusy(genericEvent);
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.supervisorNotObtainable");
		getPartyManager().setErrorType("error_supervisor_not_obtainable");
		getOperationProxy().getExternalService().cleanDataToTransfer(getPartyManager().getCustomer().getCallId());
		return returnState;
	}

	public GenericEvent translateToGenericEvent(VceOffHold event) throws Exception
	{
		// If the agent's DN matches, the helper returns an event, usually named GeConferenced or
		// GeTpRetrievedCustomer. For any other agent DN it returns null, and InCall's translation
		// is used instead.
		GenericEvent genericEvent = translateRetrievedOrConferencedEvent(event);
		return (genericEvent != null) ? genericEvent : super.translateToGenericEvent(event);
	}
	public GenericEvent translateToGenericEvent(VceTransferredIncall event) throws Exception
	{
		// A transferred-in call is always read as the held customer being retrieved, whatever its
		// DN.
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeTpRetrievedCustomer");
		return genericEvent;
	}
	public GenericEvent translateToGenericEvent(VceTalking event) throws Exception {
		GenericEvent genericEvent = translateRetrievedOrConferencedEvent(event);
		return (genericEvent != null) ? genericEvent : super.translateToGenericEvent(event);
	}
	public GenericEvent translateToGenericEvent(VceInboundTransferredCall event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		// An inbound transferred call on a DN other than the customer's is taken as the agent
		// calling a supervisor. The customer's own DN gets InCall's handling.
		if(!getPartyManager().isCustomerDn(event.getDn())) {
			genericEvent.setEventName("GeTpCallingSuper");
			return genericEvent;
		} else {
			return super.translateToGenericEvent(event);
		}
	}
	
	/**
	 * Translates "retrieved" or "conferenced" events of the agent; returns null for other DNs
	 */
	protected GenericEvent translateRetrievedOrConferencedEvent(ICTIEvent event) {
		GenericEvent genericEvent = new GenericEvent(event);
		// Only events whose agent DN belongs to this agent are translated here. Returning null
		// tells every caller to fall back to InCall's translation.
		if (getPartyManager().isAgentDn(event.getAgentDn())) {
			// If more than one party is involved and the DN is not the old calling agent's, the
			// held call is treated as joined into a conference.
			if (!isOnlyOnePartyInvolved(event) && !(getPartyManager().isOldCallingAgentDn(event.getDn()))) {
				genericEvent.setEventName("GeConferenced");
			} else if (getPartyManager().hasCustomer() && StringUtils.hasText(event.getCallId()) && getPartyManager().getCustomer().getCallId().equalsIgnoreCase(event.getCallId())) {
				// the event belongs to the held customer call
				genericEvent.setEventName("GeTpRetrievedCustomer");
			}
			// An agent event that matches neither case is still returned, keeping the name the
			// GenericEvent constructor gave it, so the caller does not fall back to InCall.
			return genericEvent;
		}
		return null;
	}
	
	public GenericEvent translateToGenericEvent(VceDialing event) throws Exception {
		// Dialing from a DN other than the customer's is read as a supervisor call. Dialing on the
		// customer's DN gets InCall's handling.
		GenericEvent genericEvent = translateCallingSuperEvent(event);
		return (genericEvent != null) ? genericEvent : super.translateToGenericEvent(event);
	}
	private GenericEvent translateCallingSuperEvent(ICTIEvent event)
	{
		GenericEvent genericEvent = new GenericEvent(event);
		// Any DN other than the customer's counts as a supervisor call. When the event carries no
		// second DN, the DNIS fills it, so onGeTpCallingSuper can still find the supervisor's DN
		// when the event DN is the agent's own.
		if(!getPartyManager().isCustomerDn(event.getDn())) {
			genericEvent.setEventName("GeTpCallingSuper");
			if(genericEvent.getSecondDn() == null) genericEvent.setSecondDn(event.getDnis());
			return genericEvent;
		} else {
			// Null lets the caller try its other translations.
			return null;
		}
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceDestinationSeized event) throws Exception {
		// The checks run in order: first a supervisor call, then the forwarding check from
		// AbstractConsultState. Only whether the forwarding check returns non-null matters; a
		// fresh event named GeTpConsultingSuper is then built from the original.
		GenericEvent genericEvent = translateCallingSuperEvent(event);
		if(genericEvent == null) { 
			GenericEvent forwardEvent = AbstractConsultState.translateForwardingGenericEvent(event, getPartyManager());
			if (forwardEvent != null) {
				genericEvent = new GenericEvent(event);
				genericEvent.setEventName("GeTpConsultingSuper");			
				return genericEvent;
			} 
		}
		return (genericEvent != null) ? genericEvent : super.translateToGenericEvent(event);
	}
	
	public GenericEvent translateToGenericEvent(VceDestinationChanged event) throws Exception {
		// Uses the same order of checks as the destination-seized translation, but here InCall's
		// translation is returned straight away when neither check matches.
		GenericEvent genericEvent = translateCallingSuperEvent(event);
		if(genericEvent == null) {
			GenericEvent forwardEvent = AbstractConsultState.translateForwardingGenericEvent(event, getPartyManager());
			if (forwardEvent != null) {
				genericEvent = new GenericEvent(event);
				genericEvent.setEventName("GeTpConsultingSuper");			
			} else {
				return super.translateToGenericEvent(event);
			}
		} 
		return genericEvent;
	}
	
	public GenericEvent translateToGenericEvent(VceDestinationBusy event) throws Exception {
		// In this state every busy destination is treated as the supervisor being busy, which
		// triggers the reconnect in onGeSupervisorDestinationBusy.
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeSupervisorDestinationBusy");
		return genericEvent;
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceDestinationNotObtainable event) throws Exception {
		// Likewise, every destination that cannot be reached is treated as the supervisor, handled
		// by onGeSupervisorDestinationNotObtainable.
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeSupervisorDestinationNotObtainable");
		return genericEvent;
	}

	/* **** GE EVENTS **** */

	public AbstractVoiceState onGeTpRetrievedCustomer(GenericEvent genericEvent) throws Exception {
		// The customer call is back in talk, so a new InCall state is returned.
		return new InCall(getStateMachine());
	}

	public AbstractVoiceState onGeTpCallingSuper(GenericEvent genericEvent) throws Exception {
		String superDn = genericEvent.getDn();
		// The supervisor DN is the event DN, unless that DN is the agent's own. In that case the
		// second DN holds the other end, for example the number filled in from the DNIS during
		// dialing.
		if(getPartyManager().getAgent().getDN().equals(superDn)) superDn = genericEvent.getSecondDn();
		
		// The first supervisor call adds a ringing SuperParty. A later event only updates the DN
		// and call id when the event supplies them, and keeps the existing values otherwise.
		if(!getPartyManager().hasSupervisor()) { 
			getPartyManager().add(new SuperParty(superDn, genericEvent.getCallId(), "STATUS_RINGING"));
		} else {
			if(superDn != null) getPartyManager().getSupervisor().setDn(superDn);
			if(genericEvent.getCallId() != null) getPartyManager().getSupervisor().setCallId(genericEvent.getCallId());
		}
		return new ConsultInProgress(getStateMachine());
	}

	@Override
	public AbstractVoiceState onGeConferenced(GenericEvent genericEvent) throws Exception {
		String confCallId = genericEvent.getCallId();
		// The conference has its own call id. The customer, and the supervisor below, are moved
		// onto it, so later operations that read these call ids target the conference.
		getPartyManager().getCustomer().setCallId(confCallId); //set the new callId
		getPartyManager().getCustomer().setStatus("STATUS_INCONFERENCE");
		if(!getPartyManager().hasSupervisor()) {
			// With no known supervisor, the supervisor DN is the second DN when the event DN is
			// the customer's, and the event DN itself otherwise.
			String supervisorDn = getPartyManager().isCustomerDn(genericEvent.getDn())?genericEvent.getSecondDn():genericEvent.getDn();
			getPartyManager().add(new SuperParty(supervisorDn, genericEvent.getCallId(), "STATUS_INCONFERENCE"));
		} else {
			getPartyManager().getSupervisor().setStatus("STATUS_INCONFERENCE");
			getPartyManager().getSupervisor().setCallId(confCallId); //set the new callId
		}
		return new InConference(getStateMachine());
	}

	/**
	 * This and each transfer click below are refused while the customer is held. Each one sets an
	 * error message with the held-call parameter and returns null.
	 */
	@Override
	public AbstractVoiceState onConsultClicked(GenericEvent genericEvent) throws Exception {
		setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.consultFailed");
		return null;
	}

	@Override
	public AbstractVoiceState onWarmTransferClicked(GenericEvent genericEvent) throws Exception {
		setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.transferFailed");
		return null;
	}
	
	@Override
	public AbstractVoiceState onColdTransferClicked(GenericEvent genericEvent) throws Exception {
		setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.transferFailed");
		return null;
	}
	
	@Override
	public AbstractVoiceState onHandshakeTransferClicked(GenericEvent genericEvent) throws Exception {
		setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.transferFailed");
		return null;
	}
	
	@Override
	public AbstractVoiceState onTransferClicked(GenericEvent genericEvent) throws Exception {
		setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.transferFailed");
		return null;
	}
	
	@Override
	public AbstractVoiceState onWarmTransferConnectClicked(GenericEvent genericEvent) throws Exception {
		setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.transferFailed");
		return null;
	}
	
	@Override
	public AbstractVoiceState onHandshakeTransferConnectClicked(GenericEvent genericEvent) throws Exception {
		setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.transferFailed");
		return null;
	}
	
	/**
	 * Pairs every refusal message above with the held-call key as its parameter.
	 */
	protected void setErrorMessage(String message) {
		getPartyManager().setErrorMessage(message);
		getPartyManager().setErrorMessageParam("application.javascript.ctiCallInfoBar.label.errorMessage.heldCall");
	}

	/**
	 * Queues a fake VceOnHold event so the state machine moves back to InHold
	 */
	protected void putHoldEventOnQueue(){
		if (LogWrapper.isDebugEnabled(LogWrapper.CTI)) LogWrapper.debug(LogWrapper.CTI, "Creating fake VceOnHold event to move back to InHold call started.");
		// Builds a VceOnHold carrying the agent DN and the customer's call id and DN, so it reads
		// as a hold event on the customer call. It is handed to the notification manager's
		// observers under QUEUE_VOICE_EVENT.
		VceOnHold ctiEvent = new VceOnHold();
		ctiEvent.setAgentDn(getPartyManager().getAgent().getDN());
		ctiEvent.setCallId(getPartyManager().getCustomer().getCallId());
		ctiEvent.setDn(getPartyManager().getCustomer().getDN());	
		getOperationProxy().getCtiNotificationManager().notifyObservers("QUEUE_VOICE_EVENT", ctiEvent);
   }
	
}
