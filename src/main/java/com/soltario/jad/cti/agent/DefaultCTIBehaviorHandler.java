/*
 * Default reactions to call lifecycle events for a CTI agent. Each lifecycle method announces a
 * stage string to the CTI notification manager. Some also start or end the call scope, drive the
 * SLA bar, load or unload a script, and push a JSON message to the browser through publishMessage.
 * The scriptLoaded flag ties these together: the load methods act only while it is false, and
 * unloadScript acts only while it is true. The SLA, call-scope and voice-proxy collaborators must
 * be set through setters, and init must run before customer-info or transfer-data stages are
 * published.
 */
package com.soltario.jad.cti.agent;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.soltario.jad.callScope.CallScopeListener;
import com.soltario.jad.core.JadThreadLocal;
import com.soltario.jad.cti.constants.DialListFilterType;
import com.soltario.jad.cti.entities.DialListNumber;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.events.voice.cti.agent.AbstractVoiceCTIAgentEvent;
import com.soltario.jad.cti.modifyCTIBehavior.ModificationOperations;
import com.soltario.jad.cti.modifyCTIBehavior.command.IModifyCommand;
import com.soltario.jad.cti.modifyCTIBehavior.command.ModifyCommand;
import com.soltario.jad.cti.party.CustomerParty;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.sla.SLABehavior;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.desktoptransfer.TransferredDataReceivedEvent;
import com.soltario.jad.directory.search.ContactInfoUpdate;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.menus.MenusErrors;
import com.soltario.jad.navigationbar.NavigationBarWrapper;
import com.soltario.jad.push.PushHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.servlet.http.HttpSession;

public class DefaultCTIBehaviorHandler extends AbstractCTIInformation
		implements ICTIBehaviorHandler {
	/**
	 * Key for the customer id, used both in pushed start-call arguments and in the map returned by
	 * getCustomerInfoToTransfer.
	 */
	protected static final String CUSTOMER_ID = "customerId";
	private static final long serialVersionUID = 1L;
	protected transient SLABehavior slaBehavior;
	protected transient CallScopeListener callScopeListener;
	protected transient VoiceOperationProxy voiceOperationProxy;

	public static final String DNIS = "DNIS";
	public static final String TRANSFER = "TRANSFER";
	/**
	 * Set true by either load method and by startDisposition, and set false only by unloadScript,
	 * so a second load without an unload in between does nothing.
	 */
	protected boolean scriptLoaded = false;

	/**
	 * Registers one observer per stage name. Each observer casts the stage argument to the type it
	 * expects, so these stages must be published with a ContactInfoUpdate and a
	 * TransferredDataReceivedEvent respectively.
	 */
	public void init() {
		getCtiNotificationManager().addObserver(new Observer() {
			@Override
			public void update(Observable o, Object event) {
				ContactInfoUpdate info = (ContactInfoUpdate) event;
				onContactInfoUpdate(info);
			}
		}, "CUSTOMER_INFO_LOADED");
		
		getCtiNotificationManager().addObserver(new Observer() {
			@Override
			public void update(Observable o, Object event) {
				TransferredDataReceivedEvent e = (TransferredDataReceivedEvent) event;
				onTransferDataReceived(e);
			}
		}, "TRANSFERABLE_DATA_RECEIVED");
	}
	
	/**
	 * Takes the customer id from the "customerInfo" part of the transferred data. Without an id it
	 * only logs, and the current customer party stays unchanged.
	 */
	protected void onTransferDataReceived(TransferredDataReceivedEvent e) {
		Map<String,String> data = e.getDataByType("customerInfo");
		String customerId = data.get("customerId");
		if (customerId == null) {
			if (LogWrapper.isDebugEnabled(LogWrapper.CTI)) {
				LogWrapper.debug(LogWrapper.CTI, "DefaultCTIBehaviorHandler.onTransferDataReceived Did not get customer id");
			}
			return;
		} 
		if (LogWrapper.isDebugEnabled(LogWrapper.CTI)) {
			LogWrapper.debug(LogWrapper.CTI, "DefaultCTIBehaviorHandler.onTransferDataReceived received customer id: " + customerId);
		} 
		
		CustomerParty customer = (CustomerParty) voiceOperationProxy.getPartyManagerInfo().getCustomerInfo();
		customer.setCustomerId(customerId);
	}

	/**
	 * Copies the contact id onto the current customer party. If no customer party exists, the
	 * update is only logged.
	 */
	protected void onContactInfoUpdate(ContactInfoUpdate info) {
		CustomerParty customer = (CustomerParty) voiceOperationProxy.getPartyManagerInfo().getCustomerInfo();
		if (customer != null) {
			if (LogWrapper.isDebugEnabled(LogWrapper.CTI)) {
				LogWrapper.debug(LogWrapper.CTI, "DefaultCTIBehaviorHandler.onContactInfoUpdate Updating customer id to " + info.getContactId());
			}
			customer.setCustomerId(info.getContactId());
		} else {
			if (LogWrapper.isDebugEnabled(LogWrapper.CTI)) {
				LogWrapper.debug(LogWrapper.CTI, "DefaultCTIBehaviorHandler.onContactInfoUpdate Customer party does not exist.");
			}
		}
	}

	/**
	 * The default never modifies CTI behavior: it always returns a NONE command for the call.
	 */
	@Override
	public IModifyCommand modifyCTIBehavior(ICTIData data) {
		ModificationOperations operation = ModificationOperations.NONE;
		LogWrapper.debug("modification operation: " + operation);
		return ModifyCommand.getInstance(operation, data.getCallId());
	}

	/**
	 * Classification depends on the provider, compared case-insensitively. For Cisco, any call
	 * type except ACDIn or PreRouteACDIn is internal, so "Consult" gives true. For Genesys and
	 * AES, internalCallType or consultCallType is internal; for EMC, only internalCallType. A null
	 * call type counts as internal only for AES, and any other provider gives false.
	 */
	@Override
	public boolean isInternalCall(String ani, String dnis, String callType, String callMode) {
		String provider = this.voiceInformation.getCtiProvider();
		boolean isInternal = false;
		if (callType != null) {
			if (provider.equalsIgnoreCase("cisco")) {
				isInternal = !callType.equalsIgnoreCase("ACDIn") && !callType.equalsIgnoreCase("PreRouteACDIn");
			} else if (provider.equalsIgnoreCase("genesys")
					|| provider.equalsIgnoreCase("aes")) {
				isInternal = "internalCallType".equalsIgnoreCase(callType)
						|| "consultCallType".equalsIgnoreCase(callType);
			} else if (provider.equalsIgnoreCase("emc")) {
				isInternal = "internalCallType".equalsIgnoreCase(callType);
			}
		} else if (provider.equalsIgnoreCase("aes")) {
			isInternal = true;
		}
		LogWrapper.debug("DefaultCTIBehaviorHandler.isInternalCall. CTI Provider: " + provider + ", callType: " + callType + ", is internal: " + isInternal);
		return isInternal;
	}

	@Override
	public boolean isDispositionRequired(String currentState, AbstractVoiceCTIAgentEvent event) {
		// A disposition is required unless the state name contains ".internal.", so
		// "voice.internal.talking" gives false.
		return currentState.contains(".internal.") ? false : true;
	}

	@Override
	public void onCTIOperationFailedHandler(String operation, String message)
			throws CTIException {
		// Only logs the failure; nothing is thrown despite the declared exception.
		LogWrapper
				.get(3, this)
				.debug("onCTIOperationFailedHandler handler was activated with the following parameters: OPERATION: "
						+ operation + " ERROR MESSAGE: " + message);
	}

	@Override
	public void onCTIOperationTimeoutHandler(String operation, String message)
			throws CTIException {
		LogWrapper
				.get(3, this)
				.debug("onCTIOperationTimeoutHandler handler was activated with the following parameters: OPERATION: "
						+ operation + " ERROR MESSAGE: " + message);
	}

	@Override
	public final void endBusinessCall() {
		getCtiNotificationManager().notifyStageNotification(
				"END_BUSINESS_CALL");
		// The SLA bar is frozen here only when disposition time is excluded from the SLA.
		// Otherwise endDisposition freezes it after the disposition ends.
		if (!getSLABehavior().isDispositionTimeIncludedInSLA()) {
			getSLABehavior().freezeSLABar();
		}
		// The beans of scope "call" end with the business call
		callScopeListener.endCallScope();
	}

	@Override
	public final void endInternalCall(String callId) {
		getCtiNotificationManager().notifyStageNotification(
				"END_INTERNAL_CALL");
		// The client learns which call ended through the "callId" entry.
		HashMap<String,String> data = new HashMap<String,String>();
		data.put("callId", callId);
		notifyClientOnEndInternalCall(data);
	}

	protected void notifyClientOnEndInternalCall(HashMap<String, String> args) {
		publishMessage("END_INTERNAL_CALL", args);
	}

	@Override
	public boolean autoAnswerIncomingCall() {
		boolean callAutoAnswer = this.voiceInformation.isApplicationAutoAnswer();
		boolean switchAutoAnswer = this.voiceInformation.isSwitchAutoAnswer();

		// True only when the application auto-answers and the switch does not, so the call is
		// answered exactly once.
		if (callAutoAnswer && !switchAutoAnswer)
			return true;

		return false;
	}

	public boolean isOutboundAllowed() {
		return this.voiceInformation.isOutboundCallMode();
	}

	/**
	 * delete the navigation stack
	 * 
	 * @param session
	 *            httpSession containing the navigation stack
	 */
	void resetNavigationStacks(HttpSession session) {
		// A missing session or stack is ignored. Otherwise the existing table is emptied in place
		// and stored back under the same attribute name.
		if (session != null) {
			Hashtable<?, ?> table = (Hashtable<?, ?>) session.getAttribute("JadNavigationStack");
			if (table != null) {
				table.clear();
				session.setAttribute("JadNavigationStack", table);
			}
		}
	}

	@Override
	public void startBusinessCall(String dnis) {
		// Order: start the call scope, reset navigation, notify observers, start the SLA bar, load
		// the script, then push to the client. The script load is skipped if one is already marked
		// loaded.
		callScopeListener.startCallScope();
		resetNavigationBar();
		HashMap<String,String> args = new HashMap<String,String>();
		args.put(DNIS, dnis);
		// Assumes a customer party exists. Its call id, DN and customer id go to both the
		// observers and the client.
		CustomerParty customer = (CustomerParty) voiceOperationProxy.getPartyManagerInfo().getCustomerInfo();
		args.put("callId", customer.getCallId());
		args.put("dn", customer.getDN());
		args.put(CUSTOMER_ID, customer.getCustomerId());
		
		// Observers receive the same args map that is later pushed to the client, so any entries
		// they add are pushed as well.
		getCtiNotificationManager().notifyStageNotification("START_BUSINESS_CALL", args);
		getSLABehavior().startSLABar();
		loadInboundScript(dnis);
		notifyClientOnStartBusinessCall(args);
	}

	protected void notifyClientOnStartBusinessCall(HashMap<String, String> args) {
		publishMessage("START_BUSINESS_CALL", args);
	}

	protected void notifyClientOnUnloadScriptl(HashMap<String, String> args) {
		publishMessage("UNLOAD_SCRIPT", args);
	}

	public boolean shouldOutboundScriptBeUsed() {
		return true;
	}

	@Override
	public void incomingBusinessCall(String dnis) {
		HashMap<String,String> args = new HashMap<String,String>();
		args.put(DNIS, dnis);
		getCtiNotificationManager().notifyStageNotification(
				"INCOMING_BUSINESS_CALL", args);
	}

	@Override
	public void incomingInternalCall(String dnis) {
		HashMap<String,String> args = new HashMap<String,String>();
		args.put(DNIS, dnis);
		getCtiNotificationManager().notifyStageNotification(
				"INCOMING_INTERNAL_CALL", args);
	}

	@Override
	public void outgoingBusinessCall(String dnis) {
		HashMap<String,String> args = new HashMap<String,String>();
		args.put(DNIS, dnis);
		getCtiNotificationManager().notifyStageNotification(
				"OUTGOING_BUSINESS_CALL", args);
	}

	@Override
	public void outgoingInternalCall(String dnis) {
		HashMap<String,String> args = new HashMap<String,String>();
		args.put(DNIS, dnis);
		getCtiNotificationManager().notifyStageNotification(
				"OUTGOING_INTERNAL_CALL", args);
	}

	@Override
	public void startManuallCall(String dnis) {
		// Follows the same sequence as startBusinessCall, but the args carry only the DNIS and the
		// stage is START_MANUAL_CALL.
		callScopeListener.startCallScope();
		resetNavigationBar();
		HashMap<String,String> args = new HashMap<String,String>();
		args.put(DNIS, dnis);
		getCtiNotificationManager().notifyStageNotification(
				"START_MANUAL_CALL", args);
		getSLABehavior().startSLABar();
		loadInboundScript(dnis);
		notifyClientOnStartManualCall(args);
	}

	/**
	 * Serializes with indented output. On any failure it logs and returns an empty string, so
	 * publishMessage still pushes, but with an empty value.
	 */
	protected String convertToJSON(Object value) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			mapper.enable(SerializationFeature.INDENT_OUTPUT);
			ObjectWriter writer = mapper.writer();
			String writeValueAsString = writer.writeValueAsString(value);
			LogWrapper.debug(LogWrapper.DEV_INTERNAL, "DefaultCTIBehaviorHandler. Returning call info as Json: "
					+ writeValueAsString);
			return writeValueAsString;
		} catch (Exception e) {
			LogWrapper.error(MenusErrors.SETTING_ERR3.getErrorCode(), e);
		}
		return "";
	}

	protected void notifyClientOnStartManualCall(HashMap<String, String> args) {
		publishMessage("START_MANUAL_CALL", args);
	}

	protected void publishMessage(String key, HashMap<String, String> args) {
		String value = this.convertToJSON(args);
		LogWrapper.get(LogWrapper.CTI, this).debug("publishMessage: key=" + key + " value=" + value);
		try {
			// Pushes to the session bound to the current thread, so this must run where
			// JadThreadLocal holds a session. Push failures are logged, not rethrown.
			PushHelper.pushMessage(JadThreadLocal.getSession(), key, value);
		} catch (Exception e) {
			LogWrapper.error("Failed to publish a message " + key, e);
		}
	}

	@Override
	public void endManuallCall() {
		getCtiNotificationManager().notifyStageNotification(
				"END_MANUAL_CALL");
		// Mirrors endBusinessCall: the bar freezes here only when disposition time is not counted
		// in the SLA.
		if (!getSLABehavior().isDispositionTimeIncludedInSLA()) {
			getSLABehavior().freezeSLABar();
		}
		callScopeListener.endCallScope();
	}

	@Override
	public void onResyncStatus(String changeMode) {
		HashMap<String,String> args = new HashMap<String,String>();
		args.put("changeMode", changeMode);
		getCtiNotificationManager().notifyStageNotification(
				"RESYNC_STATUS_UPDATED", args);
	}

	@Override
	public void startDisposition() {
		getCtiNotificationManager().notifyStageNotification(
				"START_DISPOSITION");
		// Marks a script as loaded without loading one, so any load request during disposition is
		// skipped until endDisposition unloads.
		setScriptLoaded(true);
	}

	@Override
	public void endDisposition() {
		getCtiNotificationManager().notifyStageNotification(
				"END_DISPOSITION");
		// The counterpart of the check in endBusinessCall and endManuallCall. Between them, the
		// bar freezes exactly once, either at call end or at disposition end.
		if (getSLABehavior().isDispositionTimeIncludedInSLA()) {
			getSLABehavior().freezeSLABar();
		}
		unloadScript();
	}
	
	@Override
	public final void startInternalCall(String dnis) {
		HashMap<String,String> args = new HashMap<String,String>();
		args.put(DNIS, dnis);
		getCtiNotificationManager().notifyStageNotification(
				"START_INTERNAL_CALL", args);
		notifyClientOnStartInternalCall(args);
	}

	protected void notifyClientOnStartInternalCall(HashMap<String, String> args) {
		publishMessage("START_INTERNAL_CALL", args);
	}

	/**
	 * By default no data is attached; null is returned.
	 */
	@Override
	public String returnDataToAttach(String operation,
			AbstractCTIState currentState, PartyManager partyManager) {
		return null;
	}

	@Override
	public void updateAgentOpenMediaTypes(IOpenMediaInformation openmediaInfo) {
	}

	@Override
	public boolean customItemAutoAnswer() {
		// An unset or empty setting counts as auto-answer. Otherwise only "true" in any letter
		// case enables it, so "no" gives false.
		String auto = this.openMediaInformation.isCustomItemAutoAnswer();
		if(auto != null && auto.length() > 0)
			return "true".equalsIgnoreCase(auto);
			
		return true;
	}
	
	@Override
	public void setCallTerminationReason(String reason, String callId) {
		// The reason is stored on the per-call information looked up by call id.
		this.voiceInformation.getCallInformation(callId)
				.setCallTerminationReason(reason);
	}

	@Override
	public String getCallTerminationReason(String callId) {
		return this.voiceInformation.getCallInformation(callId)
				.getCallTerminationReason();
	}

	public SLABehavior getSLABehavior() {
		return slaBehavior;
	}

	public void setSlaBehavior(SLABehavior SLABehavior) {
		this.slaBehavior = SLABehavior;
	}

	@Override
	public final void unloadScript() {
		if (!isScriptLoaded()) {
			return;
		}
		
		// Observers hear UNLOAD_SCRIPT before the flag is cleared. The client then receives an
		// empty argument map.
		getCtiNotificationManager().notifyStageNotification(
				"UNLOAD_SCRIPT");
		setScriptLoaded(false);
		notifyClientOnUnloadScriptl(new HashMap<String,String>());
	}

	@Override
	public final void loadInboundScript(String dnis) {
		if (isScriptLoaded()) {
			return;
		}
		
		HashMap<String,String> args = new HashMap<String,String>();
		args.put(DNIS, dnis);
		// The flag is set only after observers are notified.
		getCtiNotificationManager().notifyStageNotification(
				"LOAD_INBOUND_SCRIPT", args);
		setScriptLoaded(true);
		LogWrapper.get(LogWrapper.CTI, this).debug("loading script by DNIS: " + dnis);
	}

	@Override
	public final void loadOutboundScript(String number) {
		if (isScriptLoaded()) {
			return;
		}
		HashMap<String,String> args = new HashMap<String,String>();
		// Outbound observers receive the target under "number", not under DNIS.
		args.put("number", number);
		getCtiNotificationManager().notifyStageNotification(
				"LOAD_OUTBOUND_SCRIPT", args);
		setScriptLoaded(true);
	}
	
	public boolean isScriptLoaded() {
		return scriptLoaded;
	}

	public void setScriptLoaded(boolean scriptLoaded) {
		this.scriptLoaded = scriptLoaded;
	}

	@Override
	public void startOutboundFlow(String dnis) {
		// Resets navigation and loads the outbound script, but does not start a call scope or the
		// SLA bar as the start-call methods do.
		resetNavigationBar();
		LogWrapper.get(LogWrapper.CTI).debug("loading outbound script");
		loadOutboundScript(dnis);
	}

	@Override
	public void endOutboundBusinessFlow() {
		unloadScript();
	}

	public void resetNavigationBar() {
		// Clears both the stored navigation stacks and the navigation bar for the current session.
		resetNavigationStacks(getSessionInformation().getSession());
		NavigationBarWrapper.clear(getSessionInformation().getSession());

	}

	@Override
	public void internalCallBecomesBusiness(String dnis) {
		HashMap<String, String> args = new HashMap<String, String>();
		args.put(DNIS, dnis);
		args.put(TRANSFER, "true");
		// The TRANSFER flag lets observers tell this from a plain end of an internal call. The
		// client receives an empty map rather than the call id.
		getCtiNotificationManager().notifyStageNotification("END_INTERNAL_CALL", args);
		notifyClientOnEndInternalCall(new HashMap<String, String>());
	}

	@Override
	public Map<String,String> getCustomerInfoToTransfer() {
		Map<String,String> info = new HashMap<String,String>();
		CustomerParty customer = (CustomerParty) voiceOperationProxy.getPartyManagerInfo().getCustomerInfo();
		// Only the customer id is handed over for transfer, and its value may be null.
		info.put(CUSTOMER_ID, customer.getCustomerId());
		return info;
	}
	
	
	@Override
	public void endInboundBusinessFlow() {
		unloadScript();
	}

	public void setCallScopeListener(CallScopeListener callScopeListener) {
		this.callScopeListener = callScopeListener;
	}

	public CallScopeListener getCallScopeListener() {
		return callScopeListener;
	}

	/**
	 * The default keeps every dial list number.
	 */
	@Override
	public void filterDialListNumbers(List<DialListNumber> numbers) {
	}

	@Override
	public List<String> getDialListFilterInputs(DialListFilterType filter) {
		// The default supplies no filter inputs; a new empty list is returned.
		return new ArrayList<String>();
	}

	public void setVoiceOperationProxy(VoiceOperationProxy voiceOperationProxy) {
		this.voiceOperationProxy = voiceOperationProxy;
	}
}
