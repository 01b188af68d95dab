/*
 * State held while an outbound call is being placed. On entry it tells the behaviour handler
 * whether a business call (customer present) or an internal call (supervisor present) is going
 * out. Incoming CTI events are translated by matching their call id against the current customer
 * or supervisor call. A customer failure sets an error label key and moves to Disposition. An
 * answer moves to the business first-in-call state or the internal in-call state. Agent-state
 * reports only record the new state.
 */
package com.soltario.jad.cti.voice.state.outbound;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceAnswered;
import com.soltario.jad.cti.events.voice.cti.VceDestinationBusy;
import com.soltario.jad.cti.events.voice.cti.VceDestinationSeized;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.party.AbstractParty;
import com.soltario.jad.cti.party.CustomerParty;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractCallState;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.Disposition;
import com.soltario.jad.cti.voice.state.internal.InCall;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.logging.LogWrapper;

public class Dialing extends AbstractCallState {

	private static final long serialVersionUID = 1L;

	public Dialing(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public void onEnteringState() throws Exception {
		// The parent's entry work runs before the outgoing-call notification.
		super.onEnteringState();

		AbstractParty party = null;
		party = getPartyManager().getCustomer();
		// The customer is checked first, so if both a customer and a supervisor exist, only the
		// business call is announced. If neither exists, only an info line is logged.
		if (party != null) {
			getCtiBehaviorHandler().outgoingBusinessCall(party.getDN());
		} else {
			party = getPartyManager().getSupervisor();
			if (party != null) {
				getCtiBehaviorHandler().outgoingInternalCall(party.getDN());

			} else {
				LogWrapper.info("couldn't determine which notification to send");
			}
		}

	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.DIALING;
	}

	public AbstractVoiceState onEndClicked(GenericEvent event) throws Exception {
		// The customer leg is hung up only when no supervisor is present; whenever a supervisor
		// exists, its leg is disconnected instead. With neither party, no disconnect is sent.
		if (getPartyManager().getCustomer() != null && getPartyManager().getSupervisor() == null) {
			getOperationProxy().disconnect( getPartyManager().getCustomer().getCallId(), getPartyManager().getCustomer().getDN());
		} else if (getPartyManager().getSupervisor() != null) {
			getOperationProxy().disconnect(getPartyManager().getSupervisor().getCallId(), getPartyManager().getSupervisor().getDN());
		}
		return null;
	}

	public AbstractVoiceState onGeTpDisconnectedCustomer(GenericEvent event) throws Exception {
		// Each failure handler sets its own error label key, runs the shared dial-error handling
		// and then moves to Disposition.
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.customerUnreachable");
		doOnDialError(event);
		return new Disposition(getStateMachine());
	}

	public AbstractVoiceState onGeCustomerDestinationBusy(GenericEvent event) throws Exception {
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.customerBusy");
		doOnDialError(event);
		return new Disposition(getStateMachine());
	}

	public AbstractVoiceState onGeCustomerDestinationNotObtainable(GenericEvent event) throws Exception {
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.customerNotObtainable");
		doOnDialError(event);
		return new Disposition(getStateMachine());
	}

	public AbstractVoiceState onGeCustomerAnswered(GenericEvent event) throws Exception {

		// Requires a customer party, which is marked in call before moving to the shared voice
		// FirstInCall.
		getPartyManager().getCustomer().setStatus("STATUS_INCALL");
		return new com.soltario.jad.cti.voice.state.FirstInCall(getStateMachine());
	}

	public AbstractVoiceState onGeSuperAnswered(GenericEvent event) throws CTIException {
		// Requires a supervisor party, which is marked in call before moving to the internal
		// InCall state.
		getPartyManager().getSupervisor().setStatus("STATUS_INCALL");
		return new com.soltario.jad.cti.voice.state.internal.InCall(getStateMachine());

	}

	public GenericEvent translateToGenericEvent(VceDestinationBusy event) throws Exception {

		GenericEvent genericEvent = new GenericEvent(event);
		String party = translateEventParty(event);
		// Busy is mapped by role. An event whose call matches neither role falls back to the
		// parent translation.
		if (party.equalsIgnoreCase("ROLE_CUSTOMER")) {
			genericEvent.setEventName("GeCustomerDestinationBusy");
			return genericEvent;
		} else if (party.equalsIgnoreCase("ROLE_SUPER")) {
			genericEvent.setEventName("GeSupervisorDestinationBusy");
			return genericEvent;
		}

		return super.translateToGenericEvent(event);
	}
	
	public GenericEvent translateToGenericEvent(VceAnswered event) throws Exception {
		GenericEvent genericEvent = translateAnsweredEvent(event);
		// A null result means the call matched neither role, so the parent translation is used.
		return (genericEvent != null ? genericEvent : 	super.translateToGenericEvent(event));
	}
	
	public GenericEvent translateToGenericEvent(VceTalking event) throws Exception {
		CustomerParty customer = getPartyManager().getCustomer();
		// The customer's DN is overwritten from the talking event only when the event carries a
		// non-empty DN, and this happens before role matching.
		if (customer != null && event.getDn() != null && event.getDn().length() > 0) {
			customer.setDn(event.getDn());
		}
		GenericEvent genericEvent = translateAnsweredEvent(event);
		return (genericEvent != null ? genericEvent : 	super.translateToGenericEvent(event));
	}
	
	protected GenericEvent translateAnsweredEvent(ICTIEvent event) {
		GenericEvent genericEvent = new GenericEvent(event);
		// The event's DNIS is recorded and the ANI cleared on every answer, even when the call
		// then matches no role.
		getPartyManager().setDNIS(event.getDnis());
		getPartyManager().setANI(null);
		String party = translateEventParty(event);
		if (party.equalsIgnoreCase("ROLE_CUSTOMER")) {
			genericEvent.setEventName("GeCustomerAnswered");
			return genericEvent;
		} else if (party.equalsIgnoreCase("ROLE_SUPER")) {
			genericEvent.setEventName("GeSuperAnswered");
			return genericEvent;
		}
		return null;
	}

	protected String translateEventParty(ICTIEvent event) {

		String customerId = null;
		String superId = null;

		String id = event.getCallId();

		// Only one id is filled: the supervisor's for an internal call, otherwise the customer's.
		// The other stays null, and equalsIgnoreCase(null) is false. Example: on an external call
		// with customer call id C1, event id C1 gives ROLE_CUSTOMER, while event id C2 matches
		// nothing and reaches the replacement branch.
		if (getPartyManager().isCurrentCallInternal()) {
			superId = getPartyManager().getSupervisor().getCallId();
		} else {
			customerId = getPartyManager().getCustomer().getCallId();
		}

		if (id.equalsIgnoreCase(customerId)) {
			return "ROLE_CUSTOMER";
		} else if (id.equalsIgnoreCase(superId)) {
			return "ROLE_SUPER";
		} else {
			// Unknown call: replace the current parties with a customer for this call.
         try {
            if (getPartyManager().hasSupervisor())
            {
                getPartyManager().removeSuper();
            }
            if (getPartyManager().hasCustomer())
            {
                getPartyManager().removeCustomer();
            }
            // The new customer takes the event's DN and call id and is already in call, so the
            // event is then treated as a customer event. If a removal or the add throws, the error
            // is logged and null is returned.
            getPartyManager().add(new CustomerParty(event.getDn(), event.getCallId(), "STATUS_INCALL"));
            return "ROLE_CUSTOMER";
         } catch (Exception e) {
            LogWrapper.error(e);
         }
         return null;
		}

	}

	public GenericEvent translateToGenericEvent(VceDestinationSeized event) throws Exception {

		// Seizure only records the DNIS and is renamed GeNoOperation instead of a role-specific
		// event.
		getPartyManager().setDNIS(event.getDnis());
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
	}

    @Override 
    public AbstractVoiceState onGeAgentStateNotReady(GenericEvent event) throws Exception {
        // Only records the agent state; returning null gives no new state.
        stateMachine.setCurrentAgentState("notready");
        return null;

    }
    @Override 
    public AbstractVoiceState onGeAgentStateReady(GenericEvent event) throws Exception {
        stateMachine.setCurrentAgentState("ready");
        return null;

    }
}
