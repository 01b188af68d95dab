/*
 * Translates agent and call commands for the voice channel into string-keyed parameter maps and
 * passes them to the inherited invokeOperation for execution. init is the exception: it builds a
 * fuller map of session, agent and server settings and hands it straight to the CTI gateway
 * service, together with an event callback handler. Every map built in this class carries the
 * session's conversation id under convIdKey. Two-party operations such as consultation, transfers,
 * reconnect and conference take their maps from createMapWithParams, while single-call operations
 * use the inherited createMapWithParameters. Failures in init are not rethrown but are reported to
 * observers as VceOperationFailed events.
 */
package com.soltario.jad.cti.command;

import com.soltario.ctigateway.exception.GenericCTIOperationException;
import com.soltario.jad.cti.events.voice.cti.failures.VceOperationFailed;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.services.interfaces.cti.gateway.ICTIEventCBHandler;
import com.soltario.jad.services.interfaces.cti.gateway.ICTIGatewayServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.MDC;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * CTI gateway dispatcher implementation, it contain wrapper between
 * webservices methods and implementation.
 *
 *
 */
public class VoiceCommandDispatcher extends AbstractCTICommandDispatcher implements IVoiceCommandDispatcher {

    private static final long serialVersionUID = 1L;
    /**
     * Transient, so it is not serialized with the dispatcher and stays null after deserialization
     * until setGatewayService is called again. init calls it directly, so it must be set
     * beforehand; a null value ends up in the RuntimeException branch.
     */
    protected transient ICTIGatewayServices gatewayService;

    @Override
    public ICTIGatewayServices getGatewayService() {
        return gatewayService;
    }

    @Override
    public void setGatewayService(ICTIGatewayServices gatewayService) {
        this.gatewayService = gatewayService;
    }

    @Override
    public void init() throws Exception {

        // Collects what the gateway needs to open the session: project and profile, the agent's
        // phone identity and credentials, primary and backup CTI server addresses, and the
        // caller's workspace identity for tracing.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("projectId", sessionInformation.getProjectId());
        map.put("profileName", voiceInformation.getCtiProfileName());
        map.put("agentDn", agentInformation.getExtension());
        map.put("server", getVoiceInformation().getCtiServerHost());
        map.put("logicalId", getVoiceInformation().getCtiServerLink());
        map.put("convIdKey", sessionInformation.getConversationId());
        map.put("callbackUrl", sessionInformation.getCallbackUrl());
        map.put("operation", "init");
        map.put("agentId", agentInformation.getCtiPhoneID());
        map.put("WrapperClass", voiceInformation.getCtiProvider());
        map.put("userName", agentInformation.getCtiAgentName());
        map.put("password", agentInformation.getCtiAgentPassword());
        map.put("agentPlace", agentInformation.getPlace());
        map.put("peripheralId", String.valueOf(agentInformation.getCtiAgentPeripheralId()));
        map.put("CTIServer", agentInformation.getCtiServerHost());
        map.put("CTIPort", agentInformation.getCtiServerPort());
        map.put("CTIBackupServer", agentInformation.getCtiBackupServerHost());
        map.put("CTIBackupPort", agentInformation.getCtiBackupServerPort());
        // These three values come from the log4j mapped diagnostic context of the current thread.
        // A key that thread has not set yields null, which HashMap stores as is.
        map.put("workspaceUserName", (String) MDC.get("UserName"));
        map.put("clientIP", (String) MDC.get("RemoteAddr"));
        map.put("sessionID", (String)MDC.get("Session"));
        map.put("contextPath", sessionInformation.getContextPath());

        // Announces the init operation with the same map before the gateway is contacted, so the
        // announcement is made even when the gateway call below fails.
        notifyCTIOperaion(map);

        try {
            // Looks up the callback handler in the Spring web application context of the current
            // HTTP session and stores it in the shared ctiEventHandler field before passing it to
            // initWrapper.
            WebApplicationContext context = WebApplicationContextUtils.getWebApplicationContext(sessionInformation.getSession().getServletContext());
            ctiEventHandler = (ICTIEventCBHandler) context.getBean("ctiEventHandler");
            gatewayService.initWrapper(map, ctiEventHandler);
        } catch (GenericCTIOperationException ex) {
            LogWrapper.error(LogWrapper.CTI_GATEWAY, "GenericCTIOperationException during operation init, error is: " + ex.getMessage(), ex);
            VceOperationFailed ctiEvent = new VceOperationFailed();
            // Fills the failure event from the exception, so observers receive the gateway's
            // reason rather than an empty failure.
            setFailEventAccordingToResult("init", ex, ctiEvent);

            // Chooses the notification queue: a channelType of customItem, matched ignoring case,
            // goes to the media queue, and anything else, including a missing value, goes to the
            // voice queue.
            String channelType = map.get("channelType");
            if (channelType != null && channelType.equalsIgnoreCase("customItem")) {
                this.getCtiNotificationManager().notifyObservers("QUEUE_MEDIA_EVENT", ctiEvent);
            } else {
                this.getCtiNotificationManager().notifyObservers("QUEUE_VOICE_EVENT", ctiEvent);
            }
        } catch (RuntimeException re) {
            // Any other failure is logged as an error and reported to observers as a failed operation.
            LogWrapper.error(LogWrapper.CTI_GATEWAY, "RuntimeException during operation init, error is: " + re.getMessage(), re);
            this.getCtiNotificationManager().notifyObservers("QUEUE_VOICE_EVENT", new VceOperationFailed());
        } catch (Exception e) {
            // Checked exceptions other than the gateway's own are handled like runtime ones: they
            // are logged and reported as a bare failure event on the voice queue.
            LogWrapper.error(LogWrapper.CTI_GATEWAY, "Exception during operation init, error is: " + e.getMessage(), e);
            this.getCtiNotificationManager().notifyObservers("QUEUE_VOICE_EVENT", new VceOperationFailed());
        }
    }

    @Override
    public void answer(String callId, String dn) throws Exception {
        // Builds the common callId/dn map through the inherited helper and lets invokeOperation
        // carry it out; hold, holdOff, toggle and disconnect follow the same pattern.
        HashMap<String, String> map = createMapWithParameters(callId, dn, "answer");
        invokeOperation(map);
    }

    @Override
    public void dial(String destination, String data, String location) throws Exception {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("convIdKey", sessionInformation.getConversationId());
        map.put("channelType", "voice");
        map.put("dn", destination);
        map.put("applicationData", data);
        // Dialing is sent to the gateway under the operation name makeCall, with destination
        // placed under dn and data under applicationData.
        map.put("operation", "makeCall");
        map.put("location", location);
        invokeOperation(map);
    }

    @Override
    public void disconnect(String callId, String dn) throws Exception {
        // The two-argument form hangs up without release, sending isRelease as false.
        disconnect(callId, dn, false);
    }

    @Override
    public void disconnect(String callId, String dn, boolean isRelease) throws Exception {
        HashMap<String, String> map = createMapWithParameters(callId, dn, "hangup");
        // Sent as the text true or false, since every map value is a string.
        map.put("isRelease", Boolean.toString(isRelease));
        invokeOperation(map);
    }

    public void hold(String callId) throws Exception {
        // No device number is given, so a null dn is passed through to the two-argument hold.
        this.hold(callId, null);
    }

    @Override
    public void hold(String callId, String dn) throws Exception {

        HashMap<String, String> map = createMapWithParameters(callId, dn, "hold");
        invokeOperation(map);
    }

    @Override
    public void setAgentStatus(String status, String reason) throws Exception {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("convIdKey", sessionInformation.getConversationId());
        map.put("channelType", "voice");
        map.put("agentMode", status);
        map.put("operationReason", reason);
        map.put("operation", "setAgentStatus");
        // Each status change resends the agent password and peripheral id alongside the requested
        // mode and reason.
        map.put("password", agentInformation.getCtiAgentPassword());
        map.put("peripheralId", String.valueOf(agentInformation.getCtiAgentPeripheralId()));
        invokeOperation(map);
    }

    @Override
    public void holdOff(String callId, String dn) throws Exception {
        // Taking a call off hold is sent as the retrieve operation.
        HashMap<String, String> map = createMapWithParameters(callId, dn, "retrieve");
        invokeOperation(map);
    }

    @Override
    public void joinConference(String customerCallId, String customerDn, String superCallId, String superDn, String appData) throws Exception {
        Map<String, String> map = createMapWithParams(customerCallId, customerDn, superCallId, superDn, appData);
        map.put("convIdKey", sessionInformation.getConversationId());
        map.put("operation", "joinConference");
        invokeOperation(map);
    }

    @Override
    public void login() throws Exception {
        // Logging in is a status change to mode login with the configured default reason; logout
        // passes no reason.
        this.setAgentStatus("login", voiceInformation.getDefaultOperationReason());
    }

    @Override
    public void logout() throws Exception {
        this.setAgentStatus("logout", null);
    }

    @Override
    public void destroy() throws Exception {
        HashMap<String, String> map = new HashMap<String, String>();
        // destroy sends an empty channelType, unlike the voice value used elsewhere, together with
        // the agent's extension.
        map.put("channelType", "");
        map.put("convIdKey", sessionInformation.getConversationId());
        map.put("operation", "destroy");
        map.put("agentDn", agentInformation.getExtension());
        invokeOperation(map);
    }

    @Override
    public void consultation(String customerCallId, String customerDn, String notUsed, String superDn,
                             String appData, String location) throws Exception {
        // The notUsed argument is ignored: secondCallId is sent as null and location is added on
        // top of the shared fields. coldTransfer builds its map the same way.
        Map<String, String> map = createMapWithParams(customerCallId, customerDn, null, superDn, appData);
        map.put("operation", "consult");
        map.put("location", location);
        invokeOperation(map);
    }

    @Override
    public void reconnect(String customerCallId, String customerDn, String superCallId, String superDn)
            throws Exception {
        // Reconnect sends no application data, so applicationData is stored as null.
        Map<String, String> map = createMapWithParams(customerCallId, customerDn, superCallId, superDn, null);
        map.put("operation", "reconnect");
        invokeOperation(map);
    }

    @Override
    public void transferFromConsultation(String customerCallId, String customerDn, String superCallId,
                                         String superDn, String appData) throws Exception {
        Map<String, String> map = createMapWithParams(customerCallId, customerDn, superCallId, superDn, appData);
        map.put("operation", "transferFromConsultation");
        invokeOperation(map);
    }

    ///
    /// common code of consultation/reconnect/transfer/conference operations
    ///
    protected Map<String, String> createMapWithParams(String customerCallId, String customerDn, String superCallId, 
                                                      String superDn, String appData) {
        // Shared fields for two-party operations: the customer leg goes under dn and callId, and
        // the second leg under secondDn and secondCallId. Null arguments are stored as null
        // values, and callers add the operation and sometimes a location afterwards.
        Map<String, String> map = new HashMap<String, String>();
        map.put("convIdKey", sessionInformation.getConversationId());
        map.put("channelType", "voice");
        map.put("dn", customerDn);
        map.put("callId", customerCallId);
        map.put("secondDn", superDn);
        map.put("secondCallId", superCallId);
        map.put("applicationData", appData);
        return map;
    }

    @Override
    public void coldTransfer(String customerCallId, String customerDn, String notUsed, String superDn,
                             String appData, String location) throws Exception {
        Map<String, String> map = createMapWithParams(customerCallId, customerDn, null, superDn, appData);
        // Sent to the gateway under the operation name singleStepTransfer.
        map.put("operation", "singleStepTransfer");
        map.put("location", location);
        invokeOperation(map);
    }

    @Override
    public void warmTransferStart(String customerCallId, String customerDn, String superCallId,
                                  String superDn, String appData, String location) throws Exception {
        Map<String, String> map = createMapWithParams(customerCallId, customerDn, superCallId, superDn, appData);
        // Paired with warmTransferComplete below; of the two, only the start carries a location.
        map.put("operation", "warmTransferStart");
        map.put("location", location);
        invokeOperation(map);
    }
    
    @Override
    public void warmTransferComplete(String customerCallId, String customerDn, String superCallId, 
                                     String superDn, String appData) throws Exception {
        Map<String, String> map = createMapWithParams(customerCallId, customerDn, superCallId, superDn, appData);
        map.put("operation", "warmTransferComplete");
        invokeOperation(map);
    }

    public void setMediaStatus(String status, ArrayList<String> mediaNames) throws Exception {
        // The media status is not sent to the gateway here. The call only logs an error with
        // message code CTI11022, the status and the media names, and a null mediaNames list would
        // throw on toString.
        LogWrapper.error(LogWrapper.CTI, "CTI11022", status, mediaNames.toString());
    }

    public void answerOpenMedia(String callId) throws Exception {
        // Open-media answer and mark-done are likewise only logged, under code CTI11023, naming
        // the method and the call id.
        LogWrapper.error(LogWrapper.CTI, "CTI11023", "CTICommandDispatcher.answerOpenMedia()", callId);
    }

    public void markDoneOpenMedia(String callId) throws Exception {
        LogWrapper.error(LogWrapper.CTI, "CTI11023", "CTICommandDispatcher.markDoneOpenMedia()", callId);
    }

    @Override
    public void sendDtmf(String customerCallId, String digits) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("convIdKey", sessionInformation.getConversationId());
        map.put("channelType", "voice");
        map.put("callId", customerCallId);
        map.put("operation", "sendDtmf");
        // The DTMF digits are passed unchanged as one string, and no dn is set for this operation.
        map.put("digits", digits);
        invokeOperation(map);
    }

    @Override
    public void toggle(String callId, String dn) throws Exception {
        // toggle uses the same callId/dn map as answer and hold.
        HashMap<String, String> map = createMapWithParameters(callId, dn, "toggle");
        invokeOperation(map);
    }
}
