/*
 * Handles the stage where the agent has set the customer call aside and is calling a supervisor.
 * Raw voice events are translated into named generic events, and each name's handler then returns
 * the next state. Talking, answered and transferred events are split by the party they concern:
 * the supervisor side leads to InConsultation, the customer side drops the supervisor and returns
 * to InCall, and anything else goes to the parent class. Busy destinations and supervisor failures
 * keep a fresh ConsultInProgress, a disconnect on the supervisor's call leads to InHold, and a
 * conference merges both parties onto one call and leads to InConference.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceAnswered;
import com.soltario.jad.cti.events.voice.cti.VceConferenced;
import com.soltario.jad.cti.events.voice.cti.VceDestinationBusy;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.events.voice.cti.VceTransferredIncall;
import com.soltario.jad.cti.events.voice.cti.failures.VceDestinationNotObtainable;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

// State in which Incall, hold the call, and consult with supervisor
public class ConsultInProgress extends AbstractConsultState {

	private static final long serialVersionUID = 1L;

	@Override
	public String getClientStateName() {
        return CTIClientConstants.ClientState.CONSULT_IN_PROGRESS;
    }
		
	public ConsultInProgress(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	/**
	 * The supervisor check runs first, so an event that the party manager sees as both supervisor-
	 * and customer-related becomes GeSuperAnswered. An event matching neither is left to the
	 * parent's translation, and the GenericEvent built here is discarded.
	 */
	public GenericEvent translateToGenericEvent(VceTalking  event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		
		if(getPartyManager().isSupervisorRelated(event)) {
			genericEvent.setEventName("GeSuperAnswered");
		}
		else if (getPartyManager().isCustomerRelated(event)) {
		    genericEvent.setEventName("GeTpRetrievedCustomer");
        }	
		else {
			return super.translateToGenericEvent(event);
		}

		return genericEvent;
	}
		
	/**
	 * Same supervisor-then-customer split as the VceTalking overload, with the same fallback to
	 * the parent.
	 */
	public GenericEvent translateToGenericEvent(VceTransferredIncall  event) throws Exception {
        GenericEvent genericEvent = new GenericEvent(event);
        
        if(getPartyManager().isSupervisorRelated(event)) {
            genericEvent.setEventName("GeSuperAnswered");
        }
        else if (getPartyManager().isCustomerRelated(event)) {
            genericEvent.setEventName("GeTpRetrievedCustomer");
        }   
        else {
            return super.translateToGenericEvent(event);
        }

        return genericEvent;
    }
	
	/**
	 * Same split again; all three overloads feed the same two handlers, onGeSuperAnswered and
	 * onGeTpRetrievedCustomer.
	 */
	public GenericEvent translateToGenericEvent(VceAnswered  event) throws Exception {
        GenericEvent genericEvent = new GenericEvent(event);
        
        if(getPartyManager().isSupervisorRelated(event)) {
            genericEvent.setEventName("GeSuperAnswered");
        }
        else if (getPartyManager().isCustomerRelated(event)) {
            genericEvent.setEventName("GeTpRetrievedCustomer");
        }   
        else {
            return super.translateToGenericEvent(event);
        }

        return genericEvent;
    }
	

	
	//convert voice client event to generic event
	@Override
	public GenericEvent translateToGenericEvent(VceDestinationNotObtainable event) throws Exception {
		// An unobtainable destination and a busy one get the same name, so
		// onGeSupervisorDestinationBusy handles both. No party check is made, because in this
		// state the number being dialed is taken to be the supervisor's.
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeSupervisorDestinationBusy");
		return genericEvent;
	}
	
	public GenericEvent translateToGenericEvent(VceDestinationBusy event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeSupervisorDestinationBusy");
		return genericEvent;
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
		// GeTpReconnected is chosen only when all of these hold: the DN is empty or a supervisor
		// DN, the second DN is not the customer's, a supervisor exists, and its call id equals the
		// event's, ignoring case. The hasSupervisor test comes before getSupervisor, so the call
		// id is read only when a supervisor exists. Example: with the supervisor on "C2", an
		// empty-DN disconnect on "c2" becomes GeTpReconnected, while the same event on "C1" goes
		// to the parent.
		GenericEvent genericEvent = new GenericEvent(event);	
	
		// we also need to handle loss of supervisor device
		if ((isEmpty(event.getDn()) || getPartyManager().isSuperDn(event.getDn())) && !(getPartyManager().isCustomerDn(event.getSecondDn())) &&
				getPartyManager().hasSupervisor() &&
				getPartyManager().getSupervisor().getCallId().equalsIgnoreCase(event.getCallId())) {								
	
			genericEvent.setEventName("GeTpReconnected");
			return genericEvent;
			
		}
		else {
			return super.translateToGenericEvent(event);
		}
	}
		
	/**
	 * The guard runs removeSuper only when a supervisor is tracked, so the supervisor is dropped
	 * before returning to InCall.
	 */
	public AbstractVoiceState onGeTpRetrievedCustomer(GenericEvent genericEvent) throws Exception {
		if (getPartyManager().hasSupervisor())
			getPartyManager().removeSuper();
		return new InCall(getStateMachine());
	}
	
	
	/**
	 * Assumes a supervisor party exists and marks it in call before the move to InConsultation.
	 */
	public AbstractVoiceState onGeSuperAnswered(GenericEvent genericEvent) throws Exception {

		//The consult was answered (by supervisor)	
		getPartyManager().getSupervisor().setStatus("STATUS_INCALL");
		return new InConsultation(getStateMachine());
	}
	
	@Override
	public AbstractVoiceState onGeSupervisorDestinationBusy(GenericEvent genericEvent) throws Exception {
		// The parent's handling runs first, but its result is ignored and a new ConsultInProgress
		// is returned.
		super.onGeSupervisorDestinationBusy(genericEvent);
		return new ConsultInProgress(getStateMachine());	
	}

	@Override
	public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent genericEvent) throws Exception {	
		// After the parent's handling, this sets the supervisor-unreachable message key and runs
		// the return-call action, yet still returns a new ConsultInProgress.
		super.onGeTpDisconnectedSuper(genericEvent);
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.supervisorUnreachableForConsultation");
		onReturnCallClicked(genericEvent);
		return new ConsultInProgress(getStateMachine());
	}
	
	public AbstractVoiceState onGeTpReconnected(GenericEvent genericEvent) throws Exception {
		// Reuses the parent's supervisor-disconnect handling, then moves to InHold instead of
		// staying in the consult.
		super.onGeTpDisconnectedSuper(genericEvent);
		return new InHold(getStateMachine());
	}
	
	/**
	 * Returns null and changes nothing.
	 */
	public AbstractVoiceState onReconnectFailed(GenericEvent genericEvent) throws Exception {
		// do nothing
		return null;
	}
	
	public GenericEvent translateToGenericEvent(VceConferenced event) throws Exception {

		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeConferenced");
		return genericEvent;
	}

	public AbstractVoiceState onGeConferenced(GenericEvent genericEvent) throws Exception {

		// Each party whose call id differs from the conference call id first has its old call
		// removed from the state machine, and then its id is replaced. Both parties end up in
		// STATUS_INCONFERENCE on one id. Example: supervisor on "C2", customer on "C1", conference
		// on "C1": call "C2" is removed and both now carry "C1". Both parties must exist.
		if(!genericEvent.getCallId().equalsIgnoreCase(getPartyManager().getSupervisor().getCallId())) {
			getStateMachine().removeCallById(getPartyManager().getSupervisor().getCallId());
		}
		getPartyManager().getSupervisor().setStatus("STATUS_INCONFERENCE");
		getPartyManager().getSupervisor().setCallId(genericEvent.getCallId());
		
		if(!genericEvent.getCallId().equalsIgnoreCase(getPartyManager().getCustomer().getCallId())) {
			getStateMachine().removeCallById(getPartyManager().getCustomer().getCallId());
		}
		getPartyManager().getCustomer().setStatus("STATUS_INCONFERENCE");
		getPartyManager().getCustomer().setCallId(genericEvent.getCallId());

		return new InConference(getStateMachine());
	}
	
}
