/*
 * Turns commands from the CTI portlet into CTI events and proxy calls on the voice and open-media
 * channels. In clickButton, an operation string is mapped to an event by createUiEvent, which also
 * audits it. The event is then routed to one or both proxies by channel, and dialed numbers are
 * recorded in the dial list. The collaborators are transient fields set through setters, so they
 * are empty after deserialization until set again. Commands dereference them without null checks,
 * so the setters must run before any command.
 */
package SYSTEM.portlets.CTI;

import SYSTEM.global.GlobalAppHandler;
import SYSTEM.global.SharedData;
import SYSTEM.global.managers.CTIManager;
import SYSTEM.global.managers.script.AbstractCallScriptBehaviorHandler;
import SYSTEM.portlets.CTI.controllerLogicCommands.AttachDataCommand;
import SYSTEM.portlets.CTI.controllerLogicCommands.ClickButtonCommand;
import SYSTEM.portlets.CTI.controllerLogicCommands.DoLoginCommand;
import SYSTEM.portlets.CTI.controllerLogicCommands.DoLogoutCommand;
import SYSTEM.portlets.CTI.controllerLogicCommands.EndDispositionCommand;
import SYSTEM.portlets.CTI.controllerLogicCommands.FinishInitCommand;
import SYSTEM.portlets.CTI.controllerLogicCommands.NotifyScriptUnloadedCommand;
import SYSTEM.portlets.CTI.controllerLogicCommands.PushSetTimersCommand;
import SYSTEM.portlets.CTI.controllerLogicCommands.QueryStatusCommand;
import SYSTEM.portlets.CTI.controllerLogicCommands.SendDTMFCommand;
import SYSTEM.portlets.CTI.controllerLogicCommands.SetTimersCommand;

import com.soltario.jad.auditing.AuditingConstants;
import com.soltario.jad.cti.agent.IAgentInformation;
import com.soltario.jad.cti.agent.IOpenMediaInformation;
import com.soltario.jad.cti.agent.IOpenMediaOperationProxy;
import com.soltario.jad.cti.agent.IVoiceInformation;
import com.soltario.jad.cti.agent.IVoiceOperationProxy;
import com.soltario.jad.cti.constants.TransferType;
import com.soltario.jad.cti.events.openMedia.user.OueAcceptClicked;
import com.soltario.jad.cti.events.openMedia.user.OueEndClicked;
import com.soltario.jad.cti.events.voice.cti.internal.VceClientSideLoaded;
import com.soltario.jad.cti.events.voice.cti.internal.VceDispositionEnded;
import com.soltario.jad.cti.events.voice.user.AfterCallWorkClicked;
import com.soltario.jad.cti.events.voice.user.AnswerClicked;
import com.soltario.jad.cti.events.voice.user.BusyClicked;
import com.soltario.jad.cti.events.voice.user.ColdTransferClicked;
import com.soltario.jad.cti.events.voice.user.CompleteTransferClicked;
import com.soltario.jad.cti.events.voice.user.ConsultClicked;
import com.soltario.jad.cti.events.voice.user.DialClicked;
import com.soltario.jad.cti.events.voice.user.EndClicked;
import com.soltario.jad.cti.events.voice.user.HandshakeTransferClicked;
import com.soltario.jad.cti.events.voice.user.HandshakeTransferConnectClicked;
import com.soltario.jad.cti.events.voice.user.HoldClicked;
import com.soltario.jad.cti.events.voice.user.JoinClicked;
import com.soltario.jad.cti.events.voice.user.OffHoldClicked;
import com.soltario.jad.cti.events.voice.user.ReadyClicked;
import com.soltario.jad.cti.events.voice.user.ResyncClicked;
import com.soltario.jad.cti.events.voice.user.ReturnCallClicked;
import com.soltario.jad.cti.events.voice.user.StartClicked;
import com.soltario.jad.cti.events.voice.user.StartOutboundClicked;
import com.soltario.jad.cti.events.voice.user.ToggleClicked;
import com.soltario.jad.cti.events.voice.user.TransferClicked;
import com.soltario.jad.cti.events.voice.user.TransferFromConsultClicked;
import com.soltario.jad.cti.events.voice.user.WarmTransferClicked;
import com.soltario.jad.cti.events.voice.user.WarmTransferConnectClicked;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.voice.state.InCall;
import com.soltario.jad.dialList.model.interfaces.DialListManager;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.PushHelper;

import java.io.Serializable;

/**
 *
 * The base logic class that implements CTIControllerLogic and
 * provides base methods to modify the internal CTI state
 *
 */
public class DefaultCTIControllerLogic implements CTIControllerLogic, Serializable {
	private static final long serialVersionUID = 1L;


	/**
	 * Read by getGlobalApp on every call, so it must be set before auditing or any other use of
	 * the shared data.
	 */
	private transient GlobalAppHandler globalAppHandler;

	private transient AbstractCallScriptBehaviorHandler scriptHandler;
	private transient DialListManager dialListManager;


	/**
	 * Source of every proxy, information object and timer used below; each helper asks it afresh
	 * instead of caching the result.
	 */
	private transient CTIManager ctiManager;

	/**
	 * Overwritten from the handler on each getGlobalApp call, so it only holds the value from the
	 * most recent lookup.
	 */
	protected transient SharedData globalApp;


	@Override
	public GlobalAppHandler getGlobalAppHandler() {
		return globalAppHandler;
	}

	@Override
	public void setGlobalAppHandler(GlobalAppHandler handler) {
		globalAppHandler = handler;
	}


	/**
	 * These protected lookups delegate to the CTI manager on each call, so subclasses can override
	 * them to supply other proxies or information objects.
	 */
	protected IVoiceInformation getVoiceInformation() {
		return ctiManager.getVoiceInformation();
	}
	protected IVoiceOperationProxy getVoiceOperationProxy() {
		return ctiManager.getVoiceOperationProxy();
	}

	protected IOpenMediaOperationProxy getOpenMediaOperationProxy() {
		return ctiManager.getOpenMediaOperationProxy();
	}
	protected IOpenMediaInformation getOpenMediaInformation() {
		return ctiManager.getOpenMediaInformation();
	}



	/**
	 * Exceptions from building or sending the disposition-ended event are logged here and not
	 * passed on to the caller.
	 */
	@Override
	public void endDisposition(EndDispositionCommand command) throws Exception {

		try {
			ICTIEvent event = new VceDispositionEnded();
			LogWrapper.get(LogWrapper.CTI).debug("CTIControllerLogic - sending endDisposition event");
			getVoiceOperationProxy().processEvent(event);
		} catch (Exception ex) {
			LogWrapper.error(ex);
		}
	}



	/**
	 * Unlike most commands, this has no try block, so a failure in the voice proxy reaches the
	 * caller.
	 */
	@Override
	public void queryStatus(QueryStatusCommand command) {

		// The agent asks the switch for its state (the resync of the state machine answers).
		ICTIEvent queryOperation = new ResyncClicked();
		getVoiceOperationProxy().processEvent(queryOperation);
	}

	/**
	 * Flow: map the operation to an event, clear the proxy error, set the location, dispatch by
	 * channel, then record dialed numbers in the dial list.
	 */
	@Override
	public void clickButton(ClickButtonCommand command) throws Exception {

		try {
			ICTIEvent uiEvent = null;
			String operation = command.getOperation();
			String dialedNum = command.getDialedNum();
			String channel = command.getChannel();
			String location = command.getLocation();

			LogWrapper.debug("CTIControllerLogic.buttonClicked() with operation " + operation + " and dn " + dialedNum);

			uiEvent = createUiEvent(operation, dialedNum);

			// A null event means createUiEvent matched no operation; returning here skips clearing
			// the error, dispatching and the dial-list step.
			if (uiEvent == null)
			{
				LogWrapper.error("Failed to conver operation to event");
				return;
			}

			// The error is cleared before dispatch, so an error message left by an earlier
			// operation does not outlive this click.
			getVoiceOperationProxy().clearErrorMessage();

			// An empty or null location leaves whatever location the event already carries.
			if (location != null && location.length() > 0) {
				uiEvent.setLocation(location);
			}


			// Routing: a null channel goes to voice only. An empty channel goes to open media when
			// it exists and always to voice, with the same event object. "customItem" goes to open
			// media only and "voice" to voice only. Any other value is only logged, but the
			// dial-list step below still runs.
			if (channel != null) {
				if (channel.equalsIgnoreCase("")) {
					if (getOpenMediaInformation().hasOpenMedia()) {
						getOpenMediaOperationProxy().processEvent(uiEvent);
					}
					getVoiceOperationProxy().processEvent(uiEvent);

				} else if (channel.equalsIgnoreCase("customItem")) {
					getOpenMediaOperationProxy().processEvent(uiEvent);
				} else if (channel.equalsIgnoreCase("voice")) {
					getVoiceOperationProxy().processEvent(uiEvent);
				} else {
					LogWrapper.error("buttonClicked:unexpected channel - " + channel);
				}
			} else {
				getVoiceOperationProxy().processEvent(uiEvent);
			}


			// For example, "WarmTransferConnect" gives CONNECT, "dial" gives STANDARD and "hold"
			// gives null, so nothing is recorded. A null dialed number is passed on as is.
			TransferType dialListType = getDialListTransferType(operation);
			if (dialListType != null) {
				dialListManager.addDialedNumber(dialedNum, dialListType);
			}

		} catch (Exception ex) {
			// Any exception, including one from the dial list manager after the event was already
			// dispatched, is logged rather than rethrown.
			LogWrapper.error(ex);
		}


	}

	/**
	 * Matches case-insensitively. The generic "transfer" operation is not listed, so it returns
	 * null and is not recorded.
	 */
	private TransferType getDialListTransferType(String operation) {
		if (operation.equalsIgnoreCase("warmtransferconnect") || operation.equalsIgnoreCase("handshaketransferconnect")) {
			return TransferType.CONNECT;
		} else if (operation.equalsIgnoreCase("dial") || operation.equalsIgnoreCase("coldtransfer") ||
				operation.equalsIgnoreCase("warmtransfer") || operation.equalsIgnoreCase("handshaketransfer") ||
				operation.equalsIgnoreCase("consult")) {
			return TransferType.STANDARD;
		} else {
			return null;
		}
	}


	/**
	 * Creates a UI event from an operation and the dn, the event may be null, if that's the case
	 * a null check should be performed by the calling method.
	 * this method should be overridden by extending classes
	 */
	protected ICTIEvent createUiEvent(String operation, String dialedNum) {
		// Held as Object and cast on return; a null value casts without error, which is how
		// unmatched operations come back as null.
		Object uiEvent = null;
		// Each operation stays audited under the voice interaction unless a branch switches it:
		// agent-state operations use the agent session, and the open-media ones use the custom
		// item interaction.
		AuditingConstants.CtiEventAuditingParent auditingParent = AuditingConstants.CtiEventAuditingParent.VOICE_INTERACTION;
		String operationForAudit = operation;

		// "ready" is tested in its own if, ahead of the else-if chain. The chain is still
		// evaluated, but "ready" matches none of its strings, so the ReadyClicked event is kept.
		if (operation.equalsIgnoreCase("ready")) {
			uiEvent = new ReadyClicked();
			auditingParent = AuditingConstants.CtiEventAuditingParent.AGENT_SESSION;
		}

		if (operation.equalsIgnoreCase("resync")) {
			uiEvent = new ResyncClicked();
			auditingParent = AuditingConstants.CtiEventAuditingParent.AGENT_SESSION;
		}
		else if (operation.equalsIgnoreCase("busy")) { //"dn" will have the reason code in busy
			//we push the reasonCode selected for this particular event in the voiceInfo.
			uiEvent = new BusyClicked();
			// With a null dn, the reason code stored by an earlier busy click is left unchanged.
			if (dialedNum != null) {
				getVoiceInformation().setUserSelectedReasonCode(dialedNum);
			}
			auditingParent = AuditingConstants.CtiEventAuditingParent.AGENT_SESSION;
		}
		else if (operation.equalsIgnoreCase("aftercallwork")) {
			uiEvent = new AfterCallWorkClicked();
			auditingParent = AuditingConstants.CtiEventAuditingParent.AGENT_SESSION;
		}

		else if (operation.equalsIgnoreCase("startOutbound")) {
			uiEvent = new StartOutboundClicked();
		} else if (operation.equalsIgnoreCase("completeTransfer")) {
			uiEvent = new CompleteTransferClicked();
		} else if (operation.equalsIgnoreCase("returnCall")) {
			uiEvent = new ReturnCallClicked();
		} else if (operation.equalsIgnoreCase("transferFromConsult")) {
			uiEvent = new TransferFromConsultClicked();
		} else if (operation.equalsIgnoreCase("start")) {
			// Only dn-bearing operations copy the dialed number onto the event; the others leave
			// the event's dn as constructed.
			uiEvent = new StartClicked();
			((ICTIEvent) uiEvent).setDn(dialedNum);
		} else if (operation.equalsIgnoreCase("dial")) {
			uiEvent = new DialClicked();
			((ICTIEvent) uiEvent).setDn(dialedNum);
		} else if (operation.equalsIgnoreCase("transfer")) {
			// Only the audit label changes: a preference of "warm" is audited as "warmTransfer",
			// and a null or blank preference keeps "transfer". The event is TransferClicked either
			// way.
			String prefTransType = getVoiceInformation().getDefaultTransferType();
			if (prefTransType != null && prefTransType.trim().length() > 0) {
				operationForAudit = prefTransType + "Transfer";
			}

			uiEvent = new TransferClicked();
			((ICTIEvent) uiEvent).setDn(dialedNum);
		} else if (operation.equalsIgnoreCase("coldtransfer")) {
			uiEvent = new ColdTransferClicked();
			((ICTIEvent) uiEvent).setDn(dialedNum);
		} else if (operation.equalsIgnoreCase("warmtransfer")) {
			uiEvent = new WarmTransferClicked();
			((ICTIEvent) uiEvent).setDn(dialedNum);
		} else if (operation.equalsIgnoreCase("warmtransferconnect")) {
			uiEvent = new WarmTransferConnectClicked();
			((ICTIEvent) uiEvent).setDn(dialedNum);
		} else if (operation.equalsIgnoreCase("handshaketransfer")) {
			uiEvent = new HandshakeTransferClicked();
			((ICTIEvent) uiEvent).setDn(dialedNum);
		} else if (operation.equalsIgnoreCase("handshaketransferconnect")) {
			uiEvent = new HandshakeTransferConnectClicked();
			((ICTIEvent) uiEvent).setDn(dialedNum);
		} else if (operation.equalsIgnoreCase("consult")) {
			uiEvent = new ConsultClicked();
			((ICTIEvent) uiEvent).setDn(dialedNum);
		} else if (operation.equalsIgnoreCase("join")) {
			uiEvent = new JoinClicked();
		} else if (operation.equalsIgnoreCase("return")) {
			// "return" and "returnCall" both produce ReturnCallClicked.
			uiEvent = new ReturnCallClicked();
		} else if (operation.equalsIgnoreCase("holdOff")) {
			uiEvent = new OffHoldClicked();
		} else if (operation.equalsIgnoreCase("hold")) {
			uiEvent = new HoldClicked();
		} else if (operation.equalsIgnoreCase("answer")) {
			uiEvent = new AnswerClicked();
		} else if (operation.equalsIgnoreCase("end")) {
			uiEvent = new EndClicked();
		} else if (operation.equalsIgnoreCase("endOpenMedia")) {
			uiEvent = new OueEndClicked();
			auditingParent = AuditingConstants.CtiEventAuditingParent.CUSTOM_ITEM_INTERACTION;
		} else if (operation.equalsIgnoreCase("answerOpenMedia")) {
			uiEvent = new OueAcceptClicked();
			auditingParent = AuditingConstants.CtiEventAuditingParent.CUSTOM_ITEM_INTERACTION;
		} else if (operation.equalsIgnoreCase("toggleToCustomer") || operation.equalsIgnoreCase("toggleToSuper")) {
			uiEvent = new ToggleClicked();
		}

		// Auditing runs for every call, including unmatched operations, where it receives a null
		// event and the voice-interaction parent.
		getGlobalApp().getAuditingManager().auditCTIOperation(operationForAudit, (ICTIEvent)uiEvent, auditingParent);

		return (ICTIEvent) uiEvent;
	}


	/**
	 * All six strings are parsed before any timer is set, so a null or non-numeric value throws
	 * NumberFormatException to the caller and leaves the timers as they were. For example, "125"
	 * becomes 125.
	 */
	@Override
	public void setTimers(SetTimersCommand command) {
		String callTimerStr = command.getCallTimerStr();
		String holdTimerStr = command.getHoldTimerStr();
		String wrapupTimerStr = command.getWrapupTimerStr();
		String preparationTimerStr = command.getPreparationTimerStr();
		String totalCallsStr = command.getTotalCallsStr();
		String totalCallTimeStr = command.getTotalCallTimeStr();

		Long callTimer = Long.valueOf(callTimerStr);
		Long holdTimer = Long.valueOf(holdTimerStr);
		Long wrapupTimer = Long.valueOf(wrapupTimerStr);
		Long preparationTimer = Long.valueOf(preparationTimerStr);
		Long totalCallTime = Long.valueOf(totalCallTimeStr);
		Integer totalCalls = Integer.valueOf(totalCallsStr);

		// The six setters are independent, so their order does not matter.
		ctiManager.getCallTimers().setCurrentCallTotalTime(callTimer);
		ctiManager.getCallTimers().setCurrentCallWrapTime(wrapupTimer);
		ctiManager.getCallTimers().setCurrentCallHoldTime(holdTimer);
		ctiManager.getCallTimers().setCurrentCallPreparationTime(preparationTimer);
		ctiManager.getCallTimers().setNumberOfCalls(totalCalls);
		ctiManager.getCallTimers().setTotalTime(totalCallTime);
	}

	@Override
	public void pushSetTimers(PushSetTimersCommand command) {

		try {
			// Pushes the "timer_sets" message with an empty payload to the agent's session; a
			// failure is logged and not passed on.
			PushHelper.pushMessage(ctiManager.getSessionInformation().getSession(), "timer_sets", "");
		}catch (Exception ex) {
			LogWrapper.error("Exception occured in CTIControllerLogic.pushSetTimers() " + ex.getMessage(), ex);
		}

	}
	@Override
	public void doLogin(DoLoginCommand command) {
		try {
			// The debug line below is written only if login returns normally; failures are logged
			// as errors.
			ctiManager.getVoiceOperationProxy().login();
			LogWrapper.debug("doLogin from Voice CTI");
		} catch (Exception ex) {
			LogWrapper.error("CTIControllerLogic:doLogin failed. ", ex);
		}
	}
	@Override
	public void doLogout(DoLogoutCommand command) {
		try {
			//Since the cti might be loaded manually or logged in by phone,
			//the logout from the cti will only be called
			//if neither of these is set.
			if (!ctiManager.getVoiceInformation().isManualCtiProvider() && !ctiManager.getVoiceInformation().isLoginToCTIByPhone()) {
				ctiManager.getVoiceOperationProxy().logout();
				LogWrapper.debug("successfully logged out from Voice CTI");
		    }

			// Open-media logout depends only on open media being present, not on the voice checks
			// above.
			if (ctiManager.getOpenMediaInformation().hasOpenMedia()) {
				ctiManager.getOpenMediaOperationProxy().logoutMultimedia();
				LogWrapper.debug("successfully logged out from OpenMedia CTI");
			}

		} catch (Exception ex) {
			LogWrapper.error("CTIControllerLogic:doLogout failed. ", ex);
		}
	}

	@Override
	public void finishInit(FinishInitCommand command) throws Exception {
		LogWrapper.debug("CTIControllerLogic.finishInit() ");

		// The client-side-loaded event is sent before the optional SMT notification. Neither step
		// is caught, so failures reach the caller.
		ICTIEvent fakeEvent = new VceClientSideLoaded();
		getVoiceOperationProxy().processEvent(fakeEvent);
		if (ctiManager.getActivateSMTTest()) {
			// The payload is the recording mode or URL followed by "###".
			ctiManager.getCtiNotificationManager().notifyObservers("SMT_START", ctiManager.getSmtRecordingModeOrUrl() + "###");
		}

	}

	@Override
	public SharedData getGlobalApp() {
		// Refreshes the cached field from the handler on every call; a handler that was never set
		// makes this throw.
		globalApp = this.globalAppHandler.getGlobalApp();
		return globalApp;
	}

	@Override
	public void attachData(AttachDataCommand command) throws Exception {
		try {

			String operation = command.getOperation();
			String key = command.getKey();
			String id = command.getId();

			// Operation names match case-insensitively, and any other operation is ignored. A null
			// operation throws, and the exception is logged below.
			if (operation.equalsIgnoreCase("attachData")) {
				String value = command.getValue();
				// Without an id, the two-argument overload is used; with an id, the four-argument
				// form targets that id with an empty error message.
				if (id == null || id.length() == 0) {
					getVoiceOperationProxy().attachData(key, value) ;
				} else {
					getVoiceOperationProxy().attachData(key, value, id, ""); // no error message is needed
				}
			} else if (operation.equalsIgnoreCase("deleteAttachData")) {
				if (id == null || id.length() == 0) {
					// With no id given, the delete falls back to the current customer's call id.
					id = getVoiceOperationProxy().getPartyManagerInfo().getCustomerInfo().getCallId();
				}
				getVoiceOperationProxy().deleteAttachData(key, id, "");
			}

		} catch (Exception ex) {
			LogWrapper.error(ex);
		}
	}

	@Override
	public boolean isHasNotReadyCodeList() {
		IAgentInformation agentInformation = getAgentInformation();
		// True only when agent information exists and its not-ready code array has at least one
		// entry.
		if (agentInformation == null || agentInformation.getNotReadyCodesInfo() == null ||
				agentInformation.getNotReadyCodesInfo().length == 0)
			return false;
		else
			return true;
	}

	protected IAgentInformation getAgentInformation() {
		return ctiManager.getAgentInformation();
	}


	/**
	 * Queries the CTI for the current agent state and returns true if it is after call work
	 * - meaning the agent is in disposition - and false otherwise, this will be used
	 * to determine if the dispossitionScript needs to be started while the script reload took place
	 * (which unloads the loaded url)
	 */
	protected boolean isCurrentCTIStateDisposition() {
		// A case-sensitive substring test, so any state string containing "aftercallwork" counts.
		// A null state throws to the caller of notifyScriptUnloaded.
		if (ctiManager.getVoiceOperationProxy().getCurrentAgentState().indexOf("aftercallwork") >= 0) {
			 return true;
		}

		return false;
	}

	@Override
	public void notifyScriptUnloaded(NotifyScriptUnloadedCommand command) throws Exception {
		 // Because && short-circuits, the agent state is only queried when a disposition reload is
		 // pending.
		 if (getScriptHandler().isReloadDispositionScript() && isCurrentCTIStateDisposition()) {
			 // The unloaded flag is reset before loading, and the reload flag is cleared
			 // afterwards, so the next unload does not reload the script again.
			 getScriptHandler().setScriptUnloadedCalled(false);
			 getScriptHandler().loadDispositionScript();
			 getScriptHandler().setReloadDispositionScript(false);
		 }
	}

	/**
	 * Used only by notifyScriptUnloaded, which calls it without a null check.
	 */
	public AbstractCallScriptBehaviorHandler getScriptHandler() {
		return scriptHandler;
	}

	public void setScriptHandler(AbstractCallScriptBehaviorHandler scriptHandler) {
		this.scriptHandler = scriptHandler;
	}

	/**
	 * Read by clickButton for dial-list recording; if it is null there, the error is caught and
	 * logged after the event has already been dispatched.
	 */
	public DialListManager getDialListManager() {
		return dialListManager;
	}

	public void setDialListManager(DialListManager dialListManager) {
		this.dialListManager = dialListManager;
	}

	/**
	 * Sends a dtmf signal through the proxy
	 * @param command holds the digits to send, can also be empty string
	 */
	@Override
	public void sendDTMF(SendDTMFCommand command) {
		// The digits are passed through unchanged; an empty string is allowed and sent as is.
		try {
			String digits = command.getDigits();
			String callId = null;

			// The cast assumes the party info is a PartyManager; any other type throws, and the
			// exception is logged below.
			PartyManager partyMgr = (PartyManager)ctiManager.getVoiceOperationProxy().getPartyManagerInfo();
			// With no customer, calling agent or supervisor on the line, an error is logged and
			// nothing is sent.
			if (!partyMgr.hasCustomer() && !partyMgr.hasCallingAgent() && !partyMgr.hasSupervisor()) {
				LogWrapper.error("error activating CTIControllerLogic:sendDTMF - no active call!");
			} else {
				// Order of preference: the customer while in the InCall state; then, with both
				// customer and supervisor present, the customer if the supervisor is held and the
				// supervisor otherwise; then the calling agent; then the supervisor. For example,
				// a customer present alone outside InCall matches no branch, so no call id is
				// found.
				if(partyMgr.hasCustomer() && ctiManager.getVoiceOperationProxy().getCurrentState() instanceof InCall) {
					callId = partyMgr.getCustomerInfo().getCallId();
				} else if(partyMgr.hasCustomer() && partyMgr.hasSupervisor()) {
					// The status must equal "STATUS_HELD" exactly, case included.
					if(partyMgr.getSupervisorInfo().getStatus().equals("STATUS_HELD")) {
						callId = partyMgr.getCustomerInfo().getCallId();
					} else {
						callId = partyMgr.getSupervisorInfo().getCallId();
					}
				} else if(partyMgr.hasCallingAgent()) {
					callId = partyMgr.getCallingAgentInfo().getCallId();
				} else if(partyMgr.hasSupervisor()) {
					callId = partyMgr.getSupervisorInfo().getCallId();
				}
				
				// A call id that is still null, as in the customer-only case above, is logged
				// instead of sent.
				if (callId != null) {
					ctiManager.getVoiceOperationProxy().sendDTMF(callId, digits);
				} else {
					LogWrapper.error("error activating CTIControllerLogic:sendDTMF - no valid call ID");
				}
			}
		} catch (Exception ex) {
			LogWrapper.error("CTIControllerLogic:sendDTMF failed. ", ex);
		}
	}

	public CTIManager getCtiManager() {
		return ctiManager;
	}

	/**
	 * Must be called before any command runs, because every proxy and information lookup above
	 * goes through this manager.
	 */
	public void setCtiManager(CTIManager ctiManager) {
		this.ctiManager = ctiManager;
	}
}
