package com.soltario.jad.cti.client;

import com.soltario.jad.cti.agent.IAgentInformation;
import com.soltario.jad.cti.agent.IVoiceInformation;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.party.openMedia.CustomItemPartyManager;
import com.soltario.jad.interfaces.ICTIEvent;

import java.io.Serializable;

import org.springframework.util.StringUtils;

/**
 * CTIClientInfo is an object used to store CTI information that will be sent to the client. <BR/>
 * Implements Serializable
 */
public class CTIClientInfo implements Serializable {
	
	/**
	 * Marker written into the customer and supervisor fields when that party object is null,
	 * distinct from the empty-string default.
	 */
	private static final String NONE = "none";

	/**
	 * Keep this value fixed so instances serialized earlier stay readable after field changes.
	 */
	private static final long serialVersionUID = -8501552902132845590L;
	
    /**
     * CTI Client state name.
     */
    public String clientStateName = CTIClientConstants.ClientState.NOT_INITIALIZED;

    /**
     * The ID of the current call.
     */
    public String callId = "";    
    /**
     * Customer ID number.
     */
    public String customerId = "";

    /**
     * Supervisor ID number.
     */
    public String superId = "";

    /**
     * The error message occurred.
     */
    public String errorMessage = "";
    
    /**
     * Parameter value for errorMessage, copied from the party manager together with it.
     */
    public String errorMessageParam = "";

    /**
     * The number of the calls.
     */
    public int numberOfCalls = 0;

    /**
     * The number of the custom items.
     */
    public int numberOfCustomItems = 0;

    /**
     * Call ID of the customer.
     */
    public String customerCallId = "";

    /**
     * Call ID of the supervisor.
     */
    public String superCallId = "";

    /**
     * State of the customer.
     */
    public String customerState = "";

    /**
     * State of the supervisor.
     */
    public String superState = "";

    /**
     * Automatic number identification value of the call.
     */
    public String ANI = "";

    /**
     * Dialed number identification service value of the call.
     */
    public String DNIS = "";

    /**
     * The unique ID of the call.
     */
    public String uniqueId = "";

    /**
     * The unique ID of the transferred call.
     */
    public String transferredUniqueId = "";

    public String ND = "";

    /**
     * The name of the agent.
     */
    public String agentName = "";

    /**
     * The extension of the agent.
     */
    public String extension = "";

    /**
     * True if the agent is busy, otherwise false.
     */
    public boolean bBusy = true;

    /**
     * True if the agent's busy state changed, otherwise false.
     */
    public boolean busyChanged = false;
    
    /**
     * String identifying the type of error occurred.
     */
    public String errorType = "";

    /**
     * True if a transfer is possible, either to configured destinations or through the dial pad.
     */
    public boolean hasTransferInfo;

    /**
     * True if the dial pad window is allowed.
     */ 
    public boolean hasConsultInfo;
    
    public boolean allowCTIResync = false;
    
    /**
     * The reason code info of the agent.
     */
    public String reasonCodeInfo = "";
    
    /**
     * The current reason code of the agent.
     */
    public String reasonCode = "";

    /**
     * Icon states are set by UIManager: 1 when that channel's agent state is "ready", 0 otherwise,
     * and -1 when the channel is not active (voice with the "manual" provider, multimedia without
     * open media, email always).
     */
    public int stateVoiceIcon = -1;
    public int stateEmailIcon = -1;
    public int stateMultimediaIcon = -1;
    
    /**
     * True if in semi manual, else false.
     */
    public boolean isInSemiManual = false;

    /**
     * True if display CTI login links, otherwise false.
     */
    public boolean isDisplayCTILoginLinks = false;

    /**
     * Constructs a new CTIClientInfo with the default property values.
     */
    public CTIClientInfo() {
    }

    /**
     * Constructs a new CTIClientInfo with data of <code>partyManager</code>, <code> agentInformation </code>,
     * <code>voiceInformation </code> and <code>event </code> .
     *
     * @param partyManager the partyManager object containing the data.
     * @param agentInformation the agentInformation object containing the data.
     * @param voiceInformation the voiceInformation object containing the data.
     * @param event the event object containing the data.
     */
    public CTIClientInfo(PartyManager partyManager, 
    		IAgentInformation agentInformation, 
    		IVoiceInformation voiceInformation,
    		ICTIEvent event) {

        // Fields not assigned here keep their declared defaults; reason code, icon states and the
        // semi-manual flag are filled in afterwards by UIManager.
        this.agentName = agentInformation.getName();
        this.extension = agentInformation.getExtension();
        this.hasTransferInfo = populateHasTransferInfo(agentInformation, voiceInformation);
        // Consult availability mirrors the dial pad flag exactly.
        this.hasConsultInfo = voiceInformation.isAllowDialPadWindow();
        // Call ID precedence is customer, then supervisor, then calling agent, taking the first
        // with non-blank text; otherwise the event's call ID is used, which may itself be blank.
        if ((partyManager.hasCustomer()) && StringUtils.hasText(partyManager.getCustomer().getCallId())) {
            this.callId = partyManager.getCustomer().getCallId();
        } else if ((partyManager.hasSupervisor()) && StringUtils.hasText(partyManager.getSupervisor().getCallId())) {
            this.callId = partyManager.getSupervisor().getCallId();
        } else if ((partyManager.hasCallingAgent()) && StringUtils.hasText(partyManager.getCallingAgent().getCallId())) {
            this.callId = partyManager.getCallingAgent().getCallId();
        } else {
            this.callId = event.getCallId();
        }

        this.bBusy = partyManager.getBusy();
        this.busyChanged = partyManager.isBusyChanged();
        this.ANI = partyManager.getANI();
        this.DNIS = partyManager.getDNIS();
        // The event's unique ID wins over the customer's; if neither has text the field keeps its
        // empty default.
        if (StringUtils.hasText(event.getUniqueId())) {
            this.uniqueId = event.getUniqueId();
        } else if ((partyManager.hasCustomer()) && StringUtils.hasText(partyManager.getCustomer().getUniqueId())) {
            this.uniqueId = partyManager.getCustomer().getUniqueId();
        }
        // Same precedence as uniqueId: event first, then customer.
        if(StringUtils.hasText(event.getTransferredUniqueId())){
        	this.transferredUniqueId = event.getTransferredUniqueId();
        } else if((partyManager.hasCustomer()) && StringUtils.hasText(partyManager.getCustomer().getTransferredUniqueId())){
        	this.transferredUniqueId = partyManager.getCustomer().getTransferredUniqueId();
        }
        this.errorMessage = partyManager.getErrorMessage();
        this.errorMessageParam = partyManager.getErrorMessageParam();
        this.errorType = partyManager.getErrorType();
        this.numberOfCalls = partyManager.getNumberOfCalls();

        // These use a null check rather than hasCustomer() and copy values even when blank; only a
        // missing party yields "none".
        this.customerCallId = partyManager.getCustomer() == null ? NONE
                : partyManager.getCustomer().getCallId();
        this.customerId = partyManager.getCustomer() == null ? NONE : partyManager.getCustomer()
                .getDN();
        this.customerState = partyManager.getCustomer() == null ? NONE : partyManager.getCustomer()
                .getStatus();
        this.superCallId = partyManager.getSupervisor() == null ? NONE : partyManager
                .getSupervisor().getCallId();
        this.superId = partyManager.getSupervisor() == null ? NONE : partyManager.getSupervisor()
                .getDN();
        this.superState = partyManager.getSupervisor() == null ? NONE : partyManager
                .getSupervisor().getStatus();
        
        this.isDisplayCTILoginLinks = agentInformation.isDisplayCTILoginLink();
    }

    /**
     * Constructs a new CTIClientInfo with data of <code>partyManager</code>, <code> agentInformation </code>
     * and <code>voiceInformation </code>.
     * 
     * @param partyManager the partyManager object containing the data. 
     * @param agentInformation the agentInformation object containing the data.
     * @param voiceInformation the voiceInformation object containing the data.
     * @param event the event object (not used).
     */
    public CTIClientInfo(CustomItemPartyManager partyManager, 
    		IAgentInformation agentInformation, 
    		IVoiceInformation voiceInformation,
    		ICTIEvent event) {
        // In the custom-item variant, only the agent name, transfer flags, interaction-based call
        // ID, item count and busy flag are set; extension, ANI, DNIS and the party fields keep
        // their defaults.
        this.agentName = agentInformation.getName();
        this.hasTransferInfo = populateHasTransferInfo(agentInformation, voiceInformation);
        this.hasConsultInfo = voiceInformation.isAllowDialPadWindow();
        // Without an interaction ID the call ID is empty, not "none".
        this.callId = partyManager.hasInteractionId() ? partyManager.getInteractionId() : "";
        this.numberOfCustomItems = partyManager.getNumberOfCustomItems();
        this.bBusy = partyManager.getBusy();
    }

    /**
     * True when either DB transfer destination list has entries; with both empty, true only if the
     * dial pad is allowed. Example: lists of 0 and 2 entries give true whatever the dial pad
     * setting.
     */
    private boolean populateHasTransferInfo(IAgentInformation agentInformation, IVoiceInformation voiceInformation) {
        if(agentInformation.getOutboundTransferConnectFromDB().length <= 0 && agentInformation.getOutboundTransferFromDB().length <= 0) {
            //none of the agent's destination lists has content
            if(voiceInformation.isAllowDialPadWindow()) {
            	//no transfer information and dialpad allowed means Blind transfer allowed
                return true;
            }
        }
        else { 
            return true;
        }
        return false;
    }
}
