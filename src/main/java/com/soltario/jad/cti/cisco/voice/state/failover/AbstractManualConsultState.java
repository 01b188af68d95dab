/*
 * Failover recovery for a consultation, where the agent holds both a customer call and a
 * supervisor call. A device status report fixes how many calls must resync and stores them as the
 * valid-call list; each later resync matches its call id to the supervisor or customer, drops it
 * from that list and records it as handled. A call matching neither moves to NewCall. Once every
 * call is counted, both legs matched leads to the subclass's recoveredState; otherwise the leg
 * that did not match is ended and syncOneCall continues. Device status must come first, and
 * resyncs before it are dropped.
 */
package com.soltario.jad.cti.cisco.voice.state.failover;

import com.soltario.jad.cti.constants.AgentMode;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.logging.LogWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractManualConsultState extends NotInitialized {
	private static final long serialVersionUID = 1L;
	/**
	 * -1 means no device status yet; onGeDeviceStatus sets both to the valid-call count, and each
	 * new resynced call lowers the remainder by one.
	 */
	protected int totalCallsToSync = -1;
	protected int reminderCallsToSynch = -1;
	/**
	 * Set when the supervisor leg is reported in hold or the customer leg in call; nothing in this
	 * class clears it, and subclasses read it to choose the recovered state.
	 */
	protected boolean isSoftReturn = false;
	protected boolean isFormerCustomer = false;
	protected boolean isFormerSuper = false;
	/**
	 * Call ids already matched, so a repeat resync is neither counted twice nor treated as a new
	 * call; onGeDeviceStatus does not clear it.
	 */
	protected List<String> callsHandled = new ArrayList<String>(3);

	public AbstractManualConsultState(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public AbstractVoiceState onGeDeviceStatus(GenericEvent event) throws Exception {
		PartyManager pm = getPartyManager();
		pm.setValidCalls(event.getValidCalls());
		totalCallsToSync = event.getValidCalls().size();
		reminderCallsToSynch = totalCallsToSync;
		isFormerCustomer = false;
		isFormerSuper = false;
		String changeMode = event.getChangeMode();
		LogWrapper.debug("Recovering from CTI failover - have " + totalCallsToSync + " calls on the device. Change mode: " + changeMode);
		// Nothing left to sync: no calls, or a single call in after-call work (mode compared
		// ignoring case), goes straight to the agent state. For example, one call in AfterCallWork
		// returns getAgentState, while one call in another mode waits for its resync.
		if (totalCallsToSync == 0 || (totalCallsToSync == 1 && (changeMode != null && changeMode.equalsIgnoreCase("aftercallwork")))) {
			return getAgentState(event);
		}
		return null;

	}

	@Override
	public AbstractVoiceState onGeResyncStatus(GenericEvent genericEvent) throws Exception {
		// A resync that arrives before device status finds the count still at -1 and is dropped
		// without touching callsHandled.
		if (totalCallsToSync < 0) {
			LogWrapper.debug("Recovering from CTI failover - Got call to synch before device. Ignore.");
			return null;
		}
		// Counts each resync of a call not yet handled; repeats are not counted. With 2 device
		// calls, the first resync leaves 1 and waits; the second reaches 0 and ends recovery.
		if (!callsHandled.contains(genericEvent.getCallId())) {
			reminderCallsToSynch--;
		}
		PartyManager pm = getPartyManager();
		List<String> callsToHandle = pm.getValidCalls();
		String incomingCallId = genericEvent.getCallId();
		String customerCallId = null;
		String superCallId = null;
		boolean isSuper = false;
		boolean isCustomer = false;
		boolean isAlreadyHandledCall = false;
		String changeMode = genericEvent.getChangeMode();
		LogWrapper.debug("Recovering from CTI failover - Incoming Call id: " + incomingCallId + ", change mode: " + changeMode);
		isAlreadyHandledCall = callsHandled.contains(incomingCallId);
		if (isAlreadyHandledCall) {
			LogWrapper.debug("Recovering from CTI failover - Incoming Call id: " + incomingCallId + " was already handled");
		}
		// A consultation must have both a supervisor and a customer, and a missing one throws
		// CTIException. A party matches only if its id equals the incoming id ignoring case and is
		// still in the valid-call list, so an id that was already removed cannot match again.
		if (pm.hasSupervisor()) {
			superCallId = pm.getSupervisor().getCallId();
			isSuper = superCallId.equalsIgnoreCase(incomingCallId) && callsToHandle.contains(superCallId);
			LogWrapper.debug("Recovering from CTI failover - Super Call id: " + superCallId + ". Is existing Super: " + isSuper);
			if (isSuper) {
				isFormerSuper = isSuper;
				callsToHandle.remove(superCallId);
				callsHandled.add(superCallId);
				// Supervisor in hold here, or customer in call below, marks a soft return.
				if (changeMode.equalsIgnoreCase(AgentMode.INHOLD.getAgentMode())) {
					isSoftReturn = true;
				}
			}
			if (pm.hasCustomer()) {
				customerCallId = pm.getCustomer().getCallId();
				isCustomer = customerCallId.equalsIgnoreCase(incomingCallId) && callsToHandle.contains(customerCallId);
				LogWrapper.debug("Recovering from CTI failover - Customer Call id: " + customerCallId + ". Is existing Customer: " + isCustomer);
				if (isCustomer) {
					isFormerCustomer = isCustomer;
					callsToHandle.remove(customerCallId);
					callsHandled.add(customerCallId);
					if (changeMode.equalsIgnoreCase(AgentMode.INCALL.getAgentMode())) {
						isSoftReturn = true;
					}
				}
			} else {
				LogWrapper.error("Recovering from CTI failover - Customer is null on a consultation state", new Object[0]);
				throw new CTIException("Customer is null on a consultation state");
			}
		} else {
			LogWrapper.error("Recovering from CTI failover - Super is null on a consultation state", new Object[0]);
			throw new CTIException("Super is null on a consultation state");
		}
		// Already-handled calls skip this branch, so a repeat resync of a known call does not
		// start NewCall.
		if (!isCustomer && !isSuper && !isAlreadyHandledCall) {
			// This call wasn't on the device when this recovery process started
			LogWrapper.debug("Recovering from CTI failover - A new call exists on a party. Waiting for the call/s to terminate.");
			return new NewCall(getStateMachine());
		}
		if (reminderCallsToSynch == 0) {
			// No new calls, and every call to synch matched a known party:
			// end the recovery
			if (isFormerSuper && isFormerCustomer) {
				// Telephony is marked up only when both legs matched; the partial branch below
				// leaves it unset here.
				getStateMachine().setCtiServiceTelephonyUp(true);
				// everything is synched
				return recoveredState(getStateMachine());
			} else {
				// One leg matched and the other did not. For example, if only the customer
				// matched, the supervisor is removed and the internal call ended; otherwise the
				// customer is removed and the business call ended.
				if (isFormerCustomer) {
					pm.removeSuper();
					getCtiBehaviorHandler().endInternalCall(superCallId);
				} else {
					pm.removeCustomer();
					getCtiBehaviorHandler().endBusinessCall();
				}
				return syncOneCall(genericEvent);
			}
		} else {
			LogWrapper.debug("Recovering from CTI failover - One call left to synch.");
		}
		return null;
	}

	protected boolean isSoftReturn() {
		return isSoftReturn;
	}

	@Override
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
		// Every disconnect maps to GeNoOperation whatever its DN, so the resync flow above alone
		// decides the outcome.
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
	}

	/**
	 * Called once both legs have resynced, after telephony is marked up, so isSoftReturn already
	 * reflects every resync.
	 */
	protected abstract AbstractVoiceState recoveredState(AbstractCTIStateMachine stateMachine) throws Exception;
}
