/*
 * Handles a call that is ringing at the agent before it is answered. On entry it may auto-answer
 * through onAnswerClicked, then reports the customer's DN to the behavior handler as an incoming
 * business call. Answer events become GeTpAnsweredCustomer only when their call id matches the
 * stored customer's, and that event moves to FirstInCall. Transferred and internal incall events
 * become GeTpAnsweredCallingAgent and move to InCall. A customer disconnect records a missed call
 * and moves to DispositionEnded, while inbound call and transferred events are turned into no-ops.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceAnswered;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceInboundCall;
import com.soltario.jad.cti.events.voice.cti.VceInternalIncall;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.events.voice.cti.VceTransferred;
import com.soltario.jad.cti.events.voice.cti.VceTransferredIncall;
import com.soltario.jad.cti.party.CallingAgentParty;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.logging.LogWrapper;

public class Ringing extends AbstractConnectedState {

	private static final long serialVersionUID = 1L;

	public Ringing(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.RINGING;
	}

	@Override
	public void onEnteringState() throws Exception {
		super.onEnteringState();
		// Auto-answer runs before the report, so any answer request is already sent when
		// incomingBusinessCall is called.
		autoAnswerCall();
		reportIncomingCall();
	}

	protected void autoAnswerCall() throws Exception {
		if (this.getCtiBehaviorHandler().autoAnswerIncomingCall()) {
			// Passes null as the event; onAnswerClicked never reads its argument.
			this.onAnswerClicked(null);
		}
	}

	protected void reportIncomingCall() {
		// Reads the customer party, so a customer must be in the party manager when this state is
		// entered.
		this.getCtiBehaviorHandler().incomingBusinessCall(this.getPartyManager().getCustomer().getDN());
	}

	public AbstractVoiceState onGeTpDisconnectedCustomer(GenericEvent event) throws Exception {
		// The DN is read before removeCustomer so it can still serve as the missed-call message
		// parameter.
		String missedCallDn = this.getPartyManager().getCustomer().getDN();
		this.getPartyManager().removeCustomer();
		stateMachine.getCtiBehaviorHandler().endBusinessCall();
		this.getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.missedCall");
		this.getPartyManager().setErrorMessageParam(missedCallDn);

		return new DispositionEnded(getStateMachine());
	}

	public AbstractVoiceState onAnswerClicked(GenericEvent event) throws Exception {
		this.getOperationProxy().answer(this.getPartyManager().getCustomer().getCallId(),
				this.getPartyManager().getCustomer().getDN());
		return null;
	}

	public AbstractVoiceState onGeTpAnsweredCallingAgent(GenericEvent event) throws Exception {

		// If a calling agent already exists, only its status changes. Otherwise a calling agent
		// built from the event's DN and call id is added, and the customer party is removed.
		if (getPartyManager().hasCallingAgent()) {
			getPartyManager().getCallingAgent().setStatus("STATUS_INCALL");
		} else {
			getPartyManager()
					.add(new CallingAgentParty(event.getDn(), event.getCallId(), "STATUS_INCALL"));
			getPartyManager().removeCustomer();
		}

		return new InCall(getStateMachine());
	}

	public AbstractVoiceState onGeTpAnsweredCustomer(GenericEvent event) throws CTIException {
		getPartyManager().getCustomer().setStatus("STATUS_INCALL");
		// Transferred data is checked from the customer's stored attached data, not from the
		// answering event.
		Object attachedData = getPartyManager().getCustomer().getAttachedData();
		this.getOperationProxy().checkTransferredData(attachedData);
		return new FirstInCall(getStateMachine());
	}

	/*
	 * Events Translators
	 */

	public GenericEvent translateToGenericEvent(VceInboundCall event) throws Exception {

		// Ignore Inbound call event
		return getGenericNoOperationEvent(event);
	}

	public GenericEvent translateToGenericEvent(VceTalking event) throws Exception {

		GenericEvent genericEvent = translateTpAnsweredCustomerEvent(event);
		if (genericEvent != null) {
			return genericEvent;
		} else {
			// Else, do the default logic
			return super.translateToGenericEvent(event);
		}
	}

	public GenericEvent translateToGenericEvent(VceAnswered event) throws Exception {
		GenericEvent genericEvent = translateTpAnsweredCustomerEvent(event);
		if (genericEvent != null) {
			return genericEvent;
		} else {
			// Else, do the default logic
			return super.translateToGenericEvent(event);
		}
	}

	protected GenericEvent translateTpAnsweredCustomerEvent(ICTIEvent event) {
		GenericEvent genericEvent = new GenericEvent(event);
		boolean isValid = false;
		if (this.getPartyManager().hasCustomer()) {
			String custCallId = this.getPartyManager().getCustomer().getCallId();
			String eventCallId = event.getCallId();
			// Call ids are compared ignoring case, so a stored id ABC12 matches an event id abc12.
			// A mismatch, or no customer at all, gives null, and the caller then uses the
			// superclass translation.
			if (custCallId.equalsIgnoreCase(eventCallId)) {
				isValid = true;
				genericEvent.setEventName("GeTpAnsweredCustomer");
			}
		}

		if (isValid) {
			return genericEvent;
		} else {
			return null;
		}
	}

	public GenericEvent translateToGenericEvent(VceTransferredIncall event) throws Exception {
		// Try to translate as calling agent answered event
		GenericEvent genericEvent = translateTpAnsweredCallingAgentEvent(event);
		if (genericEvent != null) {
			return genericEvent;
		} else {
			// Else, do the default logic
			return super.translateToGenericEvent(event);
		}
	}

	public GenericEvent translateToGenericEvent(VceInternalIncall event) throws Exception {
		// Try to translate as calling agent answered event
		GenericEvent genericEvent = translateTpAnsweredCallingAgentEvent(event);
		if (genericEvent != null) {
			return genericEvent;
		} else {
			// Else, do the default logic
			return super.translateToGenericEvent(event);
		}
	}

	protected GenericEvent translateTpAnsweredCallingAgentEvent(ICTIEvent event) {
		GenericEvent genericEvent = new GenericEvent(event);
		// Names every transferred or internal incall event GeTpAnsweredCallingAgent, without
		// checking call ids or parties.
		genericEvent.setEventName("GeTpAnsweredCallingAgent");
		return genericEvent;
	}

	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);

		// The customer check comes first, so an event related to both the customer and the calling
		// agent becomes GeTpDisconnectedCustomer.
		if (getPartyManager().isCustomerRelated(event)) {
			genericEvent.setEventName("GeTpDisconnectedCustomer");
		} else if (getPartyManager().isCallingAgentRelated(event)) {
			genericEvent.setEventName("GeTpDisconnectedCallingAgent");
		} else {
			return super.translateToGenericEvent(event);
		}

		return genericEvent;
	}
	
	
	@Override
	public AbstractVoiceState onGeAgentStateReady(GenericEvent event) throws Exception {
		
		// When the switch does not report agent events, a ready event arriving here is logged and
		// dropped with no next state. Otherwise the superclass handles it.
		boolean areAgentStatusEventsDelayed = !getVoiceInformation().isSwitchReportingAgentEvents();
		
		if (areAgentStatusEventsDelayed) {
            LogWrapper.get(LogWrapper.CTI, this).debug("In Ringing state. received ready event only now due to a delay, which means we are already in a new bursting call.");
			return null;
		}
		
		return super.onGeAgentStateReady(event);
	}
	
	public GenericEvent translateToGenericEvent(VceTransferred event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		// Transfer events are turned into no-ops in this state.
		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
	}
}
