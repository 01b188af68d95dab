/*
 * Adapts one agent's voice CTI session: API calls such as dial, hold, transfers and agent status
 * changes go out through a per-user voice command dispatcher, and CTI events that reach
 * processEvent are passed on to a provider-specific voice state machine. init registers an
 * observer that queues each notified event and drains the queue only when the state machine is not
 * already inside processEvent, then runs the base initialisation and, outside manual mode, the
 * dispatcher's own init. Before the state machine sees an event, a behaviour-modification step may
 * replace it, and voice events update the customer, supervisor and calling-agent parties held by
 * the state machine's party manager. Transfer and consultation calls save desktop data through the
 * external service and prefix the application data with a key and the primary call id, which
 * checkTransferredData later reads back. The state machine hierarchy can be swapped for a
 * semi-manual one and later restored from a saved original.
 */
package com.soltario.jad.cti.agent;

import com.soltario.jad.cti.command.CommandDispatcher;
import com.soltario.jad.cti.command.IVoiceCommandDispatcher;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.events.voice.IVoiceEvent;
import com.soltario.jad.cti.events.voice.cti.failures.VceOperationFailed;
import com.soltario.jad.cti.handlers.ExternalServiceForCTI;
import com.soltario.jad.cti.modifyCTIBehavior.ModificationEventFilter;
import com.soltario.jad.cti.modifyCTIBehavior.ModifyCTIBehaviorFactory;
import com.soltario.jad.cti.modifyCTIBehavior.command.IModifyCommand;
import com.soltario.jad.cti.modifyCTIBehavior.info.CurrentCTIInfo;
import com.soltario.jad.cti.modifyCTIBehavior.info.ICurrentCTIInfo;
import com.soltario.jad.cti.party.CallingAgentParty;
import com.soltario.jad.cti.party.CustomerParty;
import com.soltario.jad.cti.party.IPartyInfo;
import com.soltario.jad.cti.party.IPartyManagerInfo;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.party.SuperParty;
import com.soltario.jad.cti.state.AbstractCTIStateMachineHeirarchy;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.AbstractVoiceStateMachine;
import com.soltario.jad.failover.FailOverAware;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.logging.LogWrapper;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.StringUtils;

/**
 * Voice channel operation proxy. It holds the CTI state machine for this voice session, passes incoming CTI events
 * to the state machine and passes the API calls to the voice command dispatcher.
 */
public class VoiceOperationProxy extends AbstractCTIOperationProxy implements IVoiceOperationProxy, FailOverAware {
    private static final long serialVersionUID = 1L;

    /**
     * Transient, so Java serialization does not carry the dispatcher or the external service with
     * the proxy; every call-control method below dereferences one of them.
     */
    protected transient IVoiceCommandDispatcher commandDispatcher; // commandDispatcher per user
    protected transient ExternalServiceForCTI externalService;
    /**
     * Holds the hierarchy that was active before moveToSemiManualStateMachine switched away, so
     * moveFromSemiManualStateMachine can put it back.
     */
    private AbstractCTIStateMachineHeirarchy originalStateMachineHeirarchy;
    /**
     * Supplies the replacement event in processEvent when the behaviour handler returns a modify
     * command.
     */
    private ModifyCTIBehaviorFactory modifyCTIBehaviorFactory;

    @Override
    public ExternalServiceForCTI getExternalService() {
        return externalService;
    }

    @Override
    public void setExternalService(ExternalServiceForCTI ccpService) {
        this.externalService = ccpService;
    }

    @Override
    public String getChannelType() {
        return "voice";
    }
    
    @Override
    public String getAttachDataKeyInSession(){
        return "_CTI_ATTACHED_DATA_";
    }
    /**
     * Initialises the proxy in non-manual mode.
     */
    @Override
    public void init() throws Exception {
        init(false);
    }

    /**
     * This method registers an observer for queued voice events, initialises the state machines and, unless in
     * manual mode, initialises the command dispatcher.
     */
    public void init(boolean manualMode) throws Exception {
        // The observer is registered under the "QUEUE_VOICE_EVENT" topic before the base init
        // runs. Each event is queued first; the queue is drained here only when the state machine
        // is idle, so an event notified while processEvent is running is not handled re-entrantly
        // and waits in the queue instead.
        getCtiNotificationManager().addObserver(new Observer() {
            @Override
            public void update(Observable o, Object event) {
                queueEvent((ICTIEvent)event);
                if (!stateMachine.isInsideProcessEvent()){
                    handleQueueEvents();
                }
            }
        }, "QUEUE_VOICE_EVENT");

        super.init();
        
        // Manual mode (initManualMode) skips the dispatcher's init; the observer and the state
        // machines are set up either way.
        if (!manualMode) {
            commandDispatcher.init();
        }
    }

    /**
     * This method init the AbstractStateMachine instance
     */
    @Override
    public void initStateMachines() throws Exception {
        // The provider and switch type choose the package, and the same package name selects both
        // the state machine and its hierarchy.
        String stateMachinePackage = getDefaultPackageForProvider(getVoiceInformation().getCtiProvider());
        setStateMachine(getStateMachineByPackageName(stateMachinePackage));
        // The state machine must receive the information objects, this proxy and the behaviour
        // handler before its own init runs below.
        stateMachine.setVoiceInformation(getVoiceInformation());
        stateMachine.setAgentInformation(getAgentInformation());
        stateMachine.setSessionInformation(getSessionInformation());
        stateMachine.setOpenMediaInformation(getOpenMediaInformation());
        stateMachine.setOperationProxy(this);
        stateMachine.setCtiBehaviorHandler(getCtiBehaviorHandler());
        // stateMachine's hiearrchy
        setStateMachineHeirarchy(getStateMachineHeirarchyByPackageName(stateMachinePackage));
        stateMachine.init();
    }

    public void manualOnLogin() {
    }
    
    @Override
    public void coldTransfer(String primaryCall, String secondaryDns, String source, String secondaryDest, String appData, String location) throws Exception {
    	// The rewritten application data, not the caller's, is what the dispatcher sends with the
    	// transfer.
    	String newAppData = saveDataToTransfer(primaryCall, appData);
        commandDispatcher.coldTransfer(primaryCall, secondaryDns, source, secondaryDest, newAppData, location);
    }
    
    @Override
    public void consultation(String primaryCall, String secondaryDns, String source, String secondaryDest, String appData, String location) throws Exception {
    	String newAppData = saveDataToTransfer(primaryCall, appData);
        commandDispatcher.consultation(primaryCall, secondaryDns, source, secondaryDest, newAppData, location);
    }
    
    /**
     * Saves the smart-pad data and the customer info under the primary call id, then returns
     * application data prefixed with the transfer key. For example, call "123" with appData "abc"
     * gives "WS_DSKTP_XFER_KEY|123|abc", and a null appData gives "WS_DSKTP_XFER_KEY|123|".
     */
    private String saveDataToTransfer(String primaryCall, String appData) {
    	// The next line saves the smartPad info to be transferred.
    	externalService.saveSmartPadDataToTransfer(primaryCall);
    	// Read the customerInfo to be transferred.
    	Map<String, String> info = ctiBehaviorHandler.getCustomerInfoToTransfer();
    	// The next line saves the customerInfo to be transferred.
    	externalService.saveDataToTransfer(primaryCall, "customerInfo", info);
    	String newAppData = "WS_DSKTP_XFER_KEY" + "|" + primaryCall + "|";
    	if (appData != null)
    		newAppData = newAppData + appData;
    	return newAppData;
    }
    
    @Override
    public void dial(String destination, String location) throws Exception {
        // The agent's own data goes to the dispatcher together with the destination.
        commandDispatcher.dial(destination, agentInformation.getData(), location);
    }

    @Override
    public void disconnect(String primaryCall, String secondaryDns) throws Exception {
        commandDispatcher.disconnect(primaryCall, secondaryDns);
    }

    @Override
    public void disconnect(String primaryCall, String secondaryDns, boolean last) throws Exception {
        commandDispatcher.disconnect(primaryCall, secondaryDns, last);
    }

    @Override
    public void hold(String primaryCall, String secondaryDns) throws Exception {
        commandDispatcher.hold(primaryCall, secondaryDns);
    }

    @Override
    public void holdOff(String primaryCall, String secondaryDns) throws Exception {
        commandDispatcher.holdOff(primaryCall, secondaryDns);
    }

    @Override
    public void joinConference(String primaryCall, String secondaryDns, String source, String secondaryDest,
            String appData) throws Exception {
        commandDispatcher.joinConference(primaryCall, secondaryDns, source, secondaryDest, appData);
    }

    @Override
    public void login() throws Exception {
        commandDispatcher.login();
    }

    @Override
    public void logout() throws Exception {
        commandDispatcher.logout();
    }

    @Override
    public void destroy() throws Exception {
        commandDispatcher.destroy();
    }

    @Override
    public void setAgentStatus(String newState, String status) throws Exception {
        // A "notready" request (compared without case) with a null or empty reason takes the
        // configured default operation reason. Any other state, or a non-empty reason, passes
        // through unchanged.
        if (newState.equalsIgnoreCase("notready") && !StringUtils.hasLength(status)) {
            commandDispatcher.setAgentStatus(newState, getVoiceInformation().getDefaultOperationReason());

        } else {
            commandDispatcher.setAgentStatus(newState, status);
        }
    }

    @Override
    public void warmTransferStart(String primaryCall, String primaryDn, String secondaryCall, String secondaryDns,
            String appData, String location) throws Exception {
    	// Only the start of a warm transfer saves and tags transfer data; the complete and
    	// consultation-transfer calls pass appData through as given.
    	String newAppData = saveDataToTransfer(primaryCall, appData);
        commandDispatcher.warmTransferStart(primaryCall, primaryDn, secondaryCall, secondaryDns, newAppData, location);
    }

    @Override
    public void warmTransferComplete(String primaryCall, String primaryDn, String secondaryCall, String secondaryDns,
            String appData) throws Exception {
        commandDispatcher.warmTransferComplete(primaryCall, primaryDn, secondaryCall, secondaryDns, appData);
    }

    @Override
    public void transferFromConsultation(String primaryCall, String primaryDn, String secondaryCall,
            String secondaryDns, String appData) throws Exception {
        commandDispatcher.transferFromConsultation(primaryCall, primaryDn, secondaryCall, secondaryDns, appData);
    }

    @Override
    public void answer(String primaryCall, String secondaryDns) throws Exception {
        commandDispatcher.answer(primaryCall, secondaryDns);
    }

    @Override
    public void reconnect(String primaryCall, String primaryDn, String secondaryCall, String secondaryDns,
            Object appData) throws Exception {
        // The next line deletes the data saved to be transferred.
        externalService.cleanDataToTransfer(primaryCall);
        commandDispatcher.reconnect(primaryCall, primaryDn, secondaryCall, secondaryDns);
    }

    @Override
    public void queryStatus() throws Exception {
        getCommandDispatcher().queryStatus();
    }

    @Override
    protected String getDefaultPackageForProvider(String ctiProvider) {
        // The result falls back to the manual package when no provider matches. Genesys and CT
        // Connect (both "ctconnect" and "ctc") also depend on the switch type.
        String pkg = "com.soltario.jad.cti.voice.state.manual";
        if ("genesys".equalsIgnoreCase(ctiProvider)) {
            if ("avaya".equalsIgnoreCase(getVoiceInformation().getSwitchType())) {
                pkg = "com.soltario.jad.cti.genesys.avaya.voice.state";
            } else {
                pkg = "com.soltario.jad.cti.genesys.voice.state.internal";
            }
        } else if ("aes".equalsIgnoreCase(ctiProvider)) {
            pkg = "com.soltario.jad.cti.jtapi.voice.state.internal";
        } else if ("ctconnect".equalsIgnoreCase(ctiProvider)
                || "ctc".equalsIgnoreCase(ctiProvider)) {
            if ("nortel".equalsIgnoreCase(getVoiceInformation().getSwitchType())) {
                pkg = "com.soltario.jad.cti.ctc.nortel.voice.state.internal";
            } else {
                pkg = "com.soltario.jad.cti.ctc.voice.state.internal";
            }
        } else if ("cisco".equalsIgnoreCase(ctiProvider)) {
            pkg = "com.soltario.jad.cti.cisco.voice.state";
        }

        // This test sits outside the else-if chain, so "emc" in any case yields the EMC package.
        if ("emc".equalsIgnoreCase(ctiProvider)) {
            pkg = "com.soltario.jad.cti.emc.voice.state.internal";
        }

        return pkg;
    }

    /**
     * In the Voice channel the init is considered failed only if a non-empty result was returned.
     */
    public boolean isInitFailure(String result) {
        // A non-empty string is treated as the failure text; both null and "" count as success.
        if ((result != null) && (result.length() != 0)) {
            return true;
        }
        return false;
    }

    @Override
    public void attachData(String key, String value) throws Exception {
        // Attaches to the customer party's call, passing an empty string as the last argument of
        // the four-argument overload.
        String callId = getPartyManager().getCustomer().getCallId();
        attachData(key, value, callId, "");
    }

    @Override
    public CommandDispatcher getCommandDispatcher() {
        return commandDispatcher;
    }

    @Override
    public void setCommandDispatcher(CommandDispatcher commandDispatcher) {
        // The cast requires a voice dispatcher; any other CommandDispatcher fails here with a
        // ClassCastException.
        this.commandDispatcher = (IVoiceCommandDispatcher)commandDispatcher;
    }

    @Override
    public synchronized void processEvent(ICTIEvent e) {
    	// The method is synchronized, so two events never run through the modification and
    	// state-machine steps at the same time on one proxy.
    	super.processEvent(e);

    	// A null result means the event does not trigger behaviour modification, and it goes on
    	// unchanged.
    	String result = ModificationEventFilter.filter(e);

    	IModifyCommand command = null;
    	if (result != null) {
	    	CTIData data = createCTIData(e, result);
			// If the handler throws, the error is logged and command stays null, so the original
			// event is processed as if nothing matched.
			try {
				command = stateMachine.getCtiBehaviorHandler().modifyCTIBehavior(data);
			} catch (Exception modifyException) {
	            LogWrapper.error("Modify behavior CtiBehaviorHandler().modifyCTIBehavior throw an exception:\n"
	                            + modifyException.getMessage(), new Object[0]);
			}
			
			if (command != null) {
				// The modify command gets the event and the state machine's current state, and the
				// factory's result replaces e for the rest of this method.
				ICurrentCTIInfo currentInfo = CurrentCTIInfo.getInstace(e, stateMachine.getCurrentState());
				e = getModifyCTIBehaviorFactory().modify(command, currentInfo);
			}
    	}
        // Only voice events update the parties and reach the state machine; any other type,
        // including a replacement event of another type, is only logged.
        if (e instanceof IVoiceEvent) {
        	LogWrapper.debug("VoiceOperationProxy: processing event of type " + e.getClass().getName() + " with info: " + e.toString());
            // The parties are updated before the state machine handles the event, so the states
            // already find the event's attached data, hunt group and error text on them.
            updateAttachedData(e);
            updateHuntGroup(e);
            updateErrorMessage(e);

            stateMachine.processEvent(e);
        } else {
        	LogWrapper.debug("VoiceOperationProxy: ignoring event of type " + e.getClass().getName());
        }
    }

	private CTIData createCTIData(ICTIEvent e, String result) {
		// Copies the routing fields of the event and records the filter result as the triggering
		// event for the behaviour handler.
		CTIData data = new CTIData();
		data.setAttachedData(e.getAttachedData());
		data.setCallId(e.getCallId());
		data.setCallType(e.getCallType());
		data.setDn(e.getDn());
		data.setDnis(e.getDnis());
		data.setTriggeringEvent(result);
		return data;
	}

    private void updateErrorMessage(ICTIEvent e) {
        String errorMessage = e.getErrorMessage();
        // A null or all-whitespace error message leaves the party manager's current error
        // unchanged; only clearErrorMessage resets it.
        if ((null != errorMessage) && (errorMessage.trim().length() > 0)) {
            if (e instanceof VceOperationFailed) {
                // Operation failures show a fixed label key and carry the event's text as its
                // parameter. Other events show their own text with an empty parameter.
                getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.OperationFailed");
                getPartyManager().setErrorMessageParam(errorMessage);
            } else {
                getPartyManager().setErrorMessage(errorMessage);
                getPartyManager().setErrorMessageParam("");
            }
        }
    }

    @Override
    public void clearErrorMessage() {
        getPartyManager().setErrorMessage("");
        getPartyManager().setErrorMessageParam("");
    }

    /**
     * This method initialises the Voice operation proxy in manual CTI mode, i.e. without initialising the command
     * dispatcher.
     */
    @Override
    public void initManualMode() throws Exception {
        init(true);
    }

    @Override
    public IPartyManagerInfo getPartyManagerInfo() {
        return getPartyManager();
    }

    /**
     * for every party we need to know if we need to update the party attached data.
     */
    protected void updateAttachedData(ICTIEvent e) {
    	// Null, an empty Map or an empty String counts as no data, and the parties keep what they
    	// already hold.
    	if (isAttachDataEmpty(e.getAttachedData()))
    		return;

    	String callId = e.getCallId();
        CustomerParty customer = getPartyManager().getCustomer();
        SuperParty supervisor = getPartyManager().getSupervisor();
        CallingAgentParty callingAgent = getPartyManager().getCallingAgent();
        // The checks are separate ifs, not else-if, so every party whose call id equals the
        // event's (ignoring case) gets the data, not just the first match.
        if (StringUtils.hasLength(callId)) {  // if call id isn't empty
            if ((customer != null) && callId.equalsIgnoreCase(customer.getCallId())) {
                customer.setAttachedData(e.getAttachedData());
            }
            if ((supervisor != null) && callId.equalsIgnoreCase(supervisor.getCallId())) {
                supervisor.setAttachedData(e.getAttachedData());
            }
            if ((callingAgent != null) && callId.equalsIgnoreCase(callingAgent.getCallId())) {
                callingAgent.setAttachedData(e.getAttachedData());
            }
        }
    }

    protected void updateHuntGroup(ICTIEvent e) {
        String callId = e.getCallId();
        CustomerParty customer = getPartyManager().getCustomer();
        // Only the customer party tracks the hunt group; an event with an empty call id changes
        // nothing.
        if (StringUtils.hasLength(callId)) {  // if call id isn't empty
            if ((customer != null) && callId.equalsIgnoreCase(customer.getCallId())) {
                customer.setHuntGroup(e.getHuntGroup());
            }
        }
    }

    @Override
    public Object getAttachedData(String callId) throws CTIException {
        // An empty or null call id is rejected before any lookup.
        if (!StringUtils.hasLength(callId)) {
            throw new CTIException("illegal empty call-id in getAttachedData");
        }
        IPartyInfo customer = getPartyManagerInfo().getCustomerInfo();
        IPartyInfo supervisor = getPartyManagerInfo().getSupervisorInfo();
        IPartyInfo callingAgent = getPartyManagerInfo().getCallingAgentInfo();
        // The search order is customer, supervisor, then calling agent, compared without case, and
        // the first match wins.
        if (customer != null) {
            if (callId.equalsIgnoreCase(customer.getCallId())) {
                return customer.getAttachedData();
            }
        }
        if (supervisor != null) {
            if (callId.equalsIgnoreCase(supervisor.getCallId())) {
                return supervisor.getAttachedData();
            }
        }
        if (callingAgent != null) {
            if (callId.equalsIgnoreCase(callingAgent.getCallId())) {
                return callingAgent.getAttachedData();
            }
        }
        // until here we didn't find any voice Party with the wanted call-id so -
        // write in the log file and throw exception
        LogWrapper.error(LogWrapper.CTI, "CTI11020", new Object[] { callId });
        throw new CTIException("get attachData with call-id that does not exist");
    }

    @Override
    public Object getCustomerAttachedData() {
        IPartyInfo customer = getPartyManagerInfo().getCustomerInfo();
        // Unlike getAttachedData, a missing customer gives null here instead of an exception.
        if (customer != null) {
            return customer.getAttachedData();
        }
        return null;
    }

    @Override
    public String getCurrentAgentState() {
        return stateMachine.getCurrentAgentState();
    }

    @Override
    public AbstractVoiceState getCurrentState() {
        return (AbstractVoiceState)stateMachine.getCurrentState();
    }

    /**
     * Re-links the existing state machine to this proxy's current information objects, proxy and
     * behaviour handler, the same wiring initStateMachines does, but without creating a new
     * machine or hierarchy or calling init.
     */
    public void failoverRecovery(HttpServletRequest httpServletRequest, HttpServletResponse response) {
        stateMachine.setVoiceInformation(getVoiceInformation());
        stateMachine.setAgentInformation(getAgentInformation());
        stateMachine.setSessionInformation(getSessionInformation());
        stateMachine.setOpenMediaInformation(getOpenMediaInformation());

        stateMachine.setOperationProxy(this);
        stateMachine.setCtiBehaviorHandler(getCtiBehaviorHandler());
    }

    /**
     * @see com.soltario.jad.cti.agent.IVoiceOperationProxy#sendDTMF(java.lang.String, java.lang.String)
     */
    @Override
    public void sendDTMF(String source, String destination) throws Exception {
        commandDispatcher.sendDtmf(source, destination);
    }
    
    @Override
    public void toggle(String primaryCall, String secondaryDns) throws Exception {
        commandDispatcher.toggle(primaryCall,secondaryDns);
    }
    
    /**
     * @see com.soltario.jad.cti.agent.IVoiceOperationProxy#handshakeTransferConnect(java.lang.String, java.lang.String)
     */
    @Override
    public void handshakeTransferConnect(String source, String destination) throws Exception {
        // A missing prefix is treated as empty, so the DTMF string is just the destination. With
        // prefix "*8" and destination "1234" the digits sent are "*81234".
        String handshakePrefix =  getVoiceInformation().getCtiHandshakeTransferConnectDTMFCode();
        handshakePrefix = (handshakePrefix != null) ? handshakePrefix : "";
        sendDTMF(source, handshakePrefix + destination);
    }
    
    /**
     * @see com.soltario.jad.cti.agent.IVoiceOperationProxy#warmTransferConnect(java.lang.String, java.lang.String)
     */
    @Override
    public void warmTransferConnect(String source, String destination) throws Exception {
        // Same rule as the handshake connect, using the warm-transfer prefix instead.
        String warmPrefix  = getVoiceInformation().getCtiWarmTransferConnectDTMFCode();
        warmPrefix = (warmPrefix != null) ? warmPrefix : "";
        sendDTMF(source, warmPrefix + destination);
    }
    
    @Override
    public void checkTransferredData(Object attachData) {
    	// Empty or null data means no transfer to announce, and the external service is not
    	// called.
    	if (isAttachDataEmpty(attachData))
    		return;

    	String callId = null;
    	// A Map carries the original call id as the value under the transfer key; a String uses
    	// the "key|callId|..." form built by saveDataToTransfer. Any other type leaves callId null
    	// and nothing is notified.
    	if (attachData instanceof Map) {
        	Map<?, ?> attachMap = (Map<?, ?>) attachData;
        	callId = (String) attachMap.get("WS_DSKTP_XFER_KEY");
        }
        else if (attachData instanceof String) {
        	callId = getCallIdInStringAttachData((String) attachData);
        }
    	if (callId != null) {
    		externalService.notifyTransferredData(callId);
    	}
    }

	private String getCallIdInStringAttachData(String attachData) {
		// Java's split drops trailing empty strings, so "WS_DSKTP_XFER_KEY|123|" becomes
		// ["WS_DSKTP_XFER_KEY", "123"] and returns "123". "WS_DSKTP_XFER_KEY|" becomes a single
		// element, so the key has no value and the method logs and returns null.
		String[] splitted = attachData.split("\\|");
		// The key may sit anywhere in the string, and only the field right after its first
		// occurrence is returned.
		for (int i=0; i<splitted.length; i++) {
			if (splitted[i].equals("WS_DSKTP_XFER_KEY")) {
			// Should be: WS_DSKTP_XFER_KEY|<callId>
				i++;
				if (i < splitted.length) {
					return splitted[i];
				} else {
		            LogWrapper.error(LogWrapper.CTI, "Failed to retrieve callId with key " + "WS_DSKTP_XFER_KEY" + ". No value was provided.", new Object[0]);
					break;
				}
			}
		}
		return null;
	}
	
	private boolean isAttachDataEmpty(Object data) {
		if (data == null)
			return true;

        if (data instanceof Map) {
        	Map<?,?> attachMap = (Map<?, ?>)data;
        	if (attachMap.size() == 0)
        		return true;
        }
        else if (data instanceof String) {
        	if (((String)data).length() == 0)
        		return true;
        }
        return false;
	}

	@Override
	public void moveToSemiManualStateMachine() throws Exception {
		LogWrapper.get(LogWrapper.CTI, this).debug("About to move  to Semi-Manual state machine hierrarchy.");
		
		// The current hierarchy is saved only when leaving a non-semi-manual one, so a repeated
		// call does not overwrite the saved original with the semi-manual hierarchy.
		if (!isInSemiManualStateMachine()) {
			setOriginalStateMachineHeirarchy(stateMachineHeirarchy);
			setStateMachineHeirarchy(getStateMachineHeirarchyByPackageName(getSemiManualStateMachinePath()));
		}
		else {
			LogWrapper.get(LogWrapper.CTI, this).debug(" Was already in Semi-Manual state machine hierrarchy - staying in current hierrarchy");

		}
	}
	
	@Override
	public void moveFromSemiManualStateMachine() throws Exception {
		LogWrapper.get(LogWrapper.CTI, this).debug("About to move back from Semi-Manual to original state machine hierrarchy.");

		// Restores whatever moveToSemiManualStateMachine saved; the original is not cleared
		// afterwards.
		setStateMachineHeirarchy(getOriginalStateMachineHeirarchy());
	}

	public String getSemiManualStateMachinePath() {
		return "com.soltario.jad.cti.voice.state.semiManual";
	}
	
	@Override
	public boolean isInSemiManualStateMachine() {
		// The check looks for the semi-manual package's StateMachine class name
		// (getSemiManualStateMachinePath plus ".StateMachine") in the active hierarchy list.
		List<String> packages = stateMachineHeirarchy.getHierarchyList();
		return packages.contains("com.soltario.jad.cti.voice.state.semiManual.StateMachine");
	}
	
	
	@Override
	public boolean isHandleReadyBusyClick() {
		String ctiProvider = this.getVoiceInformation().getCtiProvider();
		// Unlike the package choice above, this comparison is case-sensitive, so "EMC" gives false
		// here.
		return "emc".equals(ctiProvider);
	}

	private PartyManager getPartyManager() {
		// The party manager lives on the state machine, so every party lookup in this class
		// requires a voice state machine.
		return ((AbstractVoiceStateMachine)stateMachine).getPartyManager();
	}

	private AbstractCTIStateMachineHeirarchy getOriginalStateMachineHeirarchy() {
		return originalStateMachineHeirarchy;
	}

	private void setOriginalStateMachineHeirarchy(
			AbstractCTIStateMachineHeirarchy originalStateMachineHeirarchy) {
		this.originalStateMachineHeirarchy = originalStateMachineHeirarchy;
	}

	@Override
	public boolean isCTIConnected() {
		// Any agent state other than "logout" (ignoring case) counts as connected.
		return !stateMachine.getCurrentAgentState().equalsIgnoreCase("logout");
	}

	public void setModifyCTIBehaviorFactory(
			ModifyCTIBehaviorFactory modifyCTIBehaviorFactory) {
		this.modifyCTIBehaviorFactory = modifyCTIBehaviorFactory;
	}

	public ModifyCTIBehaviorFactory getModifyCTIBehaviorFactory() {
		return modifyCTIBehaviorFactory;
	}

}
