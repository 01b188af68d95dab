/*
 * Hooks through which an agent's CTI behaviour can be customised: script loading, call start, end
 * and direction notifications, disposition and auto-answer decisions, termination reasons, SLA
 * behaviour and dial-list filtering. AgentInformation calls getDialListFilterInputs and
 * filterDialListNumbers while building its address books.
 */
package com.soltario.jad.cti.agent;

import com.soltario.jad.cti.constants.DialListFilterType;
import com.soltario.jad.cti.entities.DialListNumber;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.events.voice.cti.agent.AbstractVoiceCTIAgentEvent;
import com.soltario.jad.cti.modifyCTIBehavior.command.IModifyCommand;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.sla.SLABehavior;
import com.soltario.jad.cti.state.AbstractCTIState;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface ICTIBehaviorHandler extends Serializable {

	/**
	 * Receives the call data and returns a command object describing how behaviour should change
	 * for that call.
	 */
	public IModifyCommand modifyCTIBehavior(ICTIData ctiData);

	public void loadInboundScript(String scriptName);

	public void loadOutboundScript(String scriptName);

	public void unloadScript();

	public void onCTIOperationTimeoutHandler(String currentState, String command) throws CTIException;

	public void onCTIOperationFailedHandler(String currentState, String command) throws CTIException;

	public void endBusinessCall();

	public void endInternalCall(String callId);

	public void internalCallBecomesBusiness(String callId);

	public void startBusinessCall(String callId);

	public void startInternalCall(String callId);

	public void incomingBusinessCall(String callId);

	public void incomingInternalCall(String callId);

	public void outgoingBusinessCall(String callId);

	public void outgoingInternalCall(String callId);

	public void startManuallCall(String dialNumber);

	public void endManuallCall();

	public void onResyncStatus(String currentState);

	public void startDisposition();

	public void endDisposition();

	public boolean isInternalCall(String callerDn, String calleeDn, String callerDnis, String calleeDnis);

	public boolean isDispositionRequired(String currentState, AbstractVoiceCTIAgentEvent event);

	public boolean isOutboundAllowed();

	public boolean autoAnswerIncomingCall();

	public String returnDataToAttach(String dataToAttach, AbstractCTIState currentState,
			PartyManager partyManager);

	public void updateAgentOpenMediaTypes(IOpenMediaInformation openMediaInformation);

	public boolean customItemAutoAnswer();

	public void setCallTerminationReason(String partyId, String reason);

	public String getCallTerminationReason(String partyId);

	public SLABehavior getSLABehavior();

	public void startOutboundFlow(String toolset);

	public boolean isScriptLoaded();

	public void endOutboundBusinessFlow();

	public void endInboundBusinessFlow();

	/**
	 * AgentInformation requests FILTER_1 and FILTER_2 and passes both lists to the dial-list DAO
	 * query.
	 */
	public List<String> getDialListFilterInputs(DialListFilterType filterType);

	/**
	 * Returns nothing, so an implementation must remove entries from the given list in place for
	 * AgentInformation to see the result.
	 */
	public void filterDialListNumbers(List<DialListNumber> numbers);

	public Map<String, String> getCustomerInfoToTransfer();


	public static final String CUSTOMER_INFO_TRANSFER_TYPE = "customerInfo";

}
