/*
 * Handles a live call between the agent and the customer. The agent's button handlers (end, hold,
 * consult and the transfer variants) send requests through the operation proxy, using the customer
 * and supervisor call ids and DNs held by the party manager. The translateToGenericEvent overloads
 * rename raw switch events to names that match the onGe handlers below. Those handlers update the
 * party manager and return the next state object. Failure handlers set an error message key, drop
 * the pending supervisor where needed, and fall back to a fresh InCall.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceConferenced;
import com.soltario.jad.cti.events.voice.cti.VceDestinationSeized;
import com.soltario.jad.cti.events.voice.cti.VceOtherPartyConferenced;
import com.soltario.jad.cti.events.voice.cti.VceTransferred;
import com.soltario.jad.cti.party.CallingAgentParty;
import com.soltario.jad.cti.party.SuperParty;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.internal.InTransferredConferencedCall;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.logging.LogWrapper;

public class InCall extends AbstractCallState {
	private static final long serialVersionUID = 1L;

	public InCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.INCALL;
	}

	/**
	 * This state always reports true, with no condition.
	 */
	public boolean isLoadingScript() {
		return true;
	}

	/**
	 * Only sends the disconnect request for the customer's call id and DN and returns null instead
	 * of a new state object.
	 */
	public AbstractVoiceState onEndClicked(GenericEvent genericEvent) throws Exception {
		getOperationProxy().disconnect(getPartyManager().getCustomer().getCallId(),
				getPartyManager().getCustomer().getDN());
		return null;
	}

	public AbstractVoiceState onHoldClicked(GenericEvent genericEvent) throws Exception {
		getOperationProxy().hold(getPartyManager().getCustomer().getCallId(), getPartyManager().getCustomer().getDN());
		return null;
	}

	/**
	 * The target is checked first. An invalid target leaves an error message set and returns a new
	 * InCall without contacting the switch.
	 */
	public AbstractVoiceState onConsultClicked(GenericEvent genericEvent) throws Exception {
		if (!isTransferValid(genericEvent)) {
			return new InCall(getStateMachine());
		}
		// The target DN is registered as a supervisor party with no call id yet, before the
		// request reads the supervisor's call id and DN from the party manager.
		getPartyManager().add(new SuperParty(genericEvent.getDn(), null, "STATUS_ABOUT_TO_BE_CALLED"));
		getOperationProxy().consultation(getPartyManager().getCustomer().getCallId(),
				getPartyManager().getCustomer().getDN(), getPartyManager().getSupervisor().getCallId(),
				getPartyManager().getSupervisor().getDN(),
				getAttachedData("consult"),
				genericEvent.getLocation());
		return null;
	}

	/**
	 * Reuses onWarmTransferClicked to record the target and start the transfer, then discards its
	 * WarmTransferInCall result and returns HandshakeTransferInCall instead.
	 */
	public AbstractVoiceState onHandshakeTransferClicked(GenericEvent genericEvent) throws Exception {
		if (!isTransferValid(genericEvent)) {
			return new InCall(getStateMachine());
		}
		onWarmTransferClicked(genericEvent);
		return new HandshakeTransferInCall(getStateMachine());
	}
	
	/**
	 * Routes by the configured default transfer type, compared ignoring case, so "warm" and "WARM"
	 * both pick the warm path. Any other value throws IllegalArgumentException.
	 */
	public AbstractVoiceState onTransferClicked(GenericEvent genericEvent) throws Exception {
		if (getVoiceInformation().getDefaultTransferType().equalsIgnoreCase("Handshake"))
			return onHandshakeTransferClicked(genericEvent);
		else if (getVoiceInformation().getDefaultTransferType().equalsIgnoreCase("Cold"))
			return onColdTransferClicked(genericEvent);
		else if (getVoiceInformation().getDefaultTransferType().equalsIgnoreCase("Warm"))
			return onWarmTransferClicked(genericEvent);
		throw new IllegalArgumentException("Transfer type is not supported");
	}

	public AbstractVoiceState onWarmTransferClicked(GenericEvent genericEvent) throws Exception {
		if (!isTransferValid(genericEvent)) {
			return new InCall(getStateMachine());
		}
		// The target is recorded as the supervisor before warmTransferStart reads the supervisor's
		// call id and DN back from the party manager.
		getPartyManager().add(new SuperParty(genericEvent.getDn(), null, "STATUS_ABOUT_TO_BE_CALLED"));

		getOperationProxy().warmTransferStart(getPartyManager().getCustomer().getCallId(),
				getPartyManager().getCustomer().getDN(), getPartyManager().getSupervisor().getCallId(),
				getPartyManager().getSupervisor().getDN(),
				getAttachedData("warmTransferStart"),
				genericEvent.getLocation());
		// Unlike a consultation, which returns null, a warm transfer moves straight to
		// WarmTransferInCall once the request is sent.
		return new WarmTransferInCall(getStateMachine());
	}

	public AbstractVoiceState onColdTransferClicked(GenericEvent genericEvent) throws Exception {
		if (!isTransferValid(genericEvent)) {
			return new InCall(getStateMachine());
		}
		getPartyManager().add(new SuperParty(genericEvent.getDn(), null, "STATUS_ABOUT_TO_BE_CALLED"));

		// Sent with the attached data for "singleStepTransfer". onSingleStepTransferFailed below
		// handles the rejection.
		getOperationProxy().coldTransfer(getPartyManager().getCustomer().getCallId(),
				getPartyManager().getCustomer().getDN(), getPartyManager().getSupervisor().getCallId(),
				getPartyManager().getSupervisor().getDN(),
				getAttachedData("singleStepTransfer"),
				genericEvent.getLocation());
		return new ColdTransferInCall(getStateMachine());
	}

	/**
	 * Stores the DN and call id that the VceTransferred translation copied into the event as the
	 * customer's new leg.
	 */
	public AbstractVoiceState onGeTransferred(GenericEvent genericEvent) throws Exception {
		getPartyManager().getCustomer().setDn(genericEvent.getDn());
		getPartyManager().getCustomer().setCallId(genericEvent.getCallId());
		return null;
	}

	/**
	 * The customer is removed before the business call is ended, and the call then moves to
	 * CallEnded.
	 */
	public AbstractVoiceState onGeTpDisconnectedCustomer(GenericEvent genericEvent) throws Exception {
		getPartyManager().removeCustomer();
		stateMachine.getCtiBehaviorHandler().endBusinessCall();
		return new CallEnded(getStateMachine());
	}

	/**
	 * Delegates to a temporary InHold so that a consultation reported by the switch is resolved as
	 * if it had been started from hold. The state machine is set on that object explicitly before
	 * its handler runs.
	 */
	public AbstractVoiceState onGeTpConsultingSuper(GenericEvent genericEvent) throws Exception {
		InHold st = new InHold(getStateMachine());
		st.setStateMachine(stateMachine);
		return st.onGeTpCallingSuper(genericEvent);
	}

	public AbstractVoiceState onGeTpHeldCustomer(GenericEvent genericEvent) throws Exception {
		return new InHold(getStateMachine());
	}

	/**
	 * The customer's current DN and call id are saved as a conferenced CallingAgentParty before
	 * they are overwritten. Reordering these lines would save the new values instead of the old
	 * ones.
	 */
	public AbstractVoiceState onGeOtherPartyConferenced(GenericEvent genericEvent) throws Exception {
		getPartyManager().add(new CallingAgentParty(getPartyManager().getCustomer().getDN(), getPartyManager().getCustomer().getCallId(),
				"STATUS_INCONFERENCE"));
		getPartyManager().getCustomer().setCallId(genericEvent.getCallId());
		getPartyManager().getCustomer().setDn(genericEvent.getDn());
		getPartyManager().getCustomer().setStatus("STATUS_INCONFERENCE");
		return new InTransferredConferencedCall(getStateMachine());
	}

	public GenericEvent translateToGenericEvent(VceDestinationSeized event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		// A seized DN that is not the customer's is treated as the agent reaching a supervisor.
		if (!getPartyManager().isCustomerDn(event.getDn())) {
			genericEvent.setEventName("GeTpConsultingSuper");
			return genericEvent;
		}

		// Only the presence of a forwarding event matters here. The returned event itself is
		// discarded, and the customer's own DN being forwarded is also named GeTpConsultingSuper.
		GenericEvent forwardEvent = AbstractConsultState.translateForwardingGenericEvent(event, getPartyManager());
		if (forwardEvent != null) {
			genericEvent.setEventName("GeTpConsultingSuper");
			return genericEvent;
		}

		return super.translateToGenericEvent(event);
	}

	public GenericEvent translateToGenericEvent(VceConferenced event) throws Exception {
		// When the first DN belongs to someone other than the customer, the other-party
		// translation gives null and the event becomes a plain GeConferenced.
		GenericEvent genericEvent = translateOtherPartyConferencedEvent(event);
		if (genericEvent == null) {
			genericEvent = new GenericEvent(event);
			genericEvent.setEventName("GeConferenced");
		}
		return (genericEvent != null) ? genericEvent : super.translateToGenericEvent(event);
	}

	public GenericEvent translateToGenericEvent(VceOtherPartyConferenced event) throws Exception {
		GenericEvent genericEvent = translateOtherPartyConferencedEvent(event);
		// Falls back to the base translation only when the event's first DN is non-empty and
		// differs from the customer's DN.
		return (genericEvent != null) ? genericEvent : super.translateToGenericEvent(event);
	}

	public GenericEvent translateToGenericEvent(VceTransferred event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		// When a customer is already known, the transfer is ignored as GeNoOperation and the party
		// manager is left untouched.
		if (getPartyManager().hasCustomer()) {
			genericEvent.setEventName("GeNoOperation");
			return genericEvent;
		}

		updatePartyManagerUponTransfered(event);

		// The transferred leg's DN and call id travel in the generic event so that onGeTransferred
		// can store them on the customer.
		String customerDn = event.getDn();
		String customerCallId = event.getCallId();

		genericEvent.setDn(customerDn);
		genericEvent.setCallId(customerCallId);

		genericEvent.setEventName("GeTransferred");
		return genericEvent;
	}

	protected GenericEvent translateOtherPartyConferencedEvent(ICTIEvent event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		// a first dn other than the customer's means the event is not about this call
		String customerDn = event.getDn();
		// Example: with customer DN "2001", a first DN of "2001" or an empty first DN continues,
		// while "2002" returns null.
		if (customerDn != null && customerDn.length() != 0
				&& !customerDn.equalsIgnoreCase(getPartyManager().getCustomer().getDN()))
			return null;

		// The second DN becomes the customer's DN. When it is missing, this is only logged and the
		// event is still built with that empty or null DN.
		customerDn = event.getSecondDn();
		if (customerDn == null || customerDn.length() == 0) {
			LogWrapper.debug("customer dn not found");
		}

		String customerCallId = event.getCallId();

		genericEvent.setDn(customerDn);
		genericEvent.setCallId(customerCallId);

		genericEvent.setEventName("GeOtherPartyConferenced");
		return genericEvent;
	}

	public AbstractVoiceState onSingleStepTransferFailed(GenericEvent genericEvent) throws Exception {
		LogWrapper.debug("in " + getClass() + " state. handling event onSingleStepTransferFailed");
		getPartyManager().setErrorMessage(
				"application.javascript.ctiCallInfoBar.label.errorMessage.coldTransferFailed");
		// A failure to remove the supervisor is logged and swallowed, so the state still returns
		// to InCall. In onWarmTransferStartFailed and onConsultFailed the same exception
		// propagates.
		try {
			getPartyManager().removeSuper();
		} catch (Exception e) {
			LogWrapper.error("Unexpected State Behavior:  " + e.getMessage());
		}
		return new InCall(getStateMachine());
	}

	public AbstractVoiceState onWarmTransferStartFailed(GenericEvent genericEvent) throws Exception {
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.transferFailed");
		// The pending supervisor is dropped first, then the shared handler clears the transfer
		// data and returns InCall.
		getPartyManager().removeSuper();
		return onGenericConsultOperationFailed(genericEvent);
	}

	public AbstractVoiceState onConsultFailed(GenericEvent genericEvent) throws Exception {
		// The switch refused the consultation: the party that was about to be called is dropped.
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.consultFailed");
		getPartyManager().removeSuper();
		return onGenericConsultOperationFailed(genericEvent);
	}

	/**
	 * The call itself is kept. Only the error message is set.
	 */
	public AbstractVoiceState onHangupFailed(GenericEvent genericEvent) throws Exception {
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.endCallFailed");
		return new InCall(getStateMachine());
	}

	public AbstractVoiceState onGenericConsultOperationFailed(GenericEvent event) throws Exception {
		// Clears the data that was prepared for transfer on the customer's call id.
		getOperationProxy().getExternalService().cleanDataToTransfer(getPartyManager().getCustomer().getCallId());
		return new InCall(getStateMachine());
	}

	protected boolean isTransferValid(GenericEvent event) throws Exception {
		// avoid transfer/consult to customer
		if (event.getDn().equals(getPartyManager().getCustomer().getDN())) {
			getPartyManager().setErrorMessage(
					"application.javascript.ctiCallInfoBar.label.errorMessage.noTransferToCustomer");
			return false;
		}
		// avoid transfer/consult to agent
		else if (event.getDn().equals(getPartyManager().getAgent().getDN())) {
			getPartyManager().setErrorMessage(
					"application.javascript.ctiCallInfoBar.label.errorMessage.noTransferToCustomer");
			return false;
		}

		return true;
	}

	public AbstractVoiceState onGeConferenced(GenericEvent genericEvent) throws Exception {
		String confCallId = genericEvent.getCallId();

		//1. merge customer 
		getPartyManager().getCustomer().setCallId(confCallId);
		getPartyManager().getCustomer().setStatus("STATUS_INCONFERENCE");
		// The customer's DN is taken from the event's second DN only when it is not yet known.
		if (getPartyManager().getCustomer().getDN() == null) {
			getPartyManager().getCustomer().setDn(genericEvent.getSecondDn());
		}
		
		// the supervisor may already be known
		if (!getPartyManager().hasSupervisor()) {

			// record the party that is not the customer as supervisor
			String supervisorDn = (getPartyManager().isCustomerDn(genericEvent.getDn())) ? genericEvent.getSecondDn()
					: genericEvent.getDn();
			getPartyManager().add(new SuperParty(supervisorDn, genericEvent.getCallId(), "STATUS_INCONFERENCE"));

		} else {
			//2. merge super
			getPartyManager().getSupervisor().setStatus("STATUS_INCONFERENCE");
			// Both parties now share the conference call id.
			getPartyManager().getSupervisor().setCallId(confCallId);
		}
		
		return new InConference(getStateMachine());
	}

	@Override
	public AbstractVoiceState onGeAgentStateReady(GenericEvent event) throws Exception {
		// The ready state is recorded before the check, so it is stored even when the event is
		// otherwise ignored.
		stateMachine.setCurrentAgentState("ready");
		
		boolean areAgentStatusEventsDelayed = !getVoiceInformation().isSwitchReportingAgentEvents();
		if (areAgentStatusEventsDelayed) { // agent events not reported by the switch arrive late, so a new call is already in progress
			LogWrapper.get(LogWrapper.CTI, this).debug("In InCall state. received ready event only now due to a delay, which means we are already in a new bursting call.");
			return null; // we ignore this event.
		}
		return super.onGeAgentStateReady(event);
	}
	
	public AbstractVoiceState onWarmTransferConnectClicked(GenericEvent genericEvent) throws Exception {

		// Unlike onWarmTransferClicked, this path does not call isTransferValid before recording
		// the target.
		getPartyManager().add(new SuperParty(genericEvent.getDn(), null, "STATUS_ABOUT_TO_BE_CALLED"));

		// Only the customer's call id and the target DN are sent. The supervisor entry added above
		// is not read here.
		getOperationProxy().warmTransferConnect(getPartyManager().getCustomer().getCallId(), genericEvent.getDn());

		return new WarmTransferInCall(getStateMachine());
	}

	public AbstractVoiceState onHandshakeTransferConnectClicked(GenericEvent genericEvent) throws Exception {

		getPartyManager().add(new SuperParty(genericEvent.getDn(), null, "STATUS_ABOUT_TO_BE_CALLED"));

		// Follows the same steps as onWarmTransferConnectClicked but uses
		// handshakeTransferConnect, and also returns WarmTransferInCall.
		getOperationProxy().handshakeTransferConnect(getPartyManager().getCustomer().getCallId(), genericEvent.getDn());

		return new WarmTransferInCall(getStateMachine());
	}
	
}
