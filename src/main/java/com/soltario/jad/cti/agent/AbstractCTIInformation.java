/*
 * Holds the collaborators shared by a CTI channel object: agent, voice and open-media information,
 * a String-typed notification manager, and a state machine with its hierarchy, most of them
 * exposed through getters and setters. stateMachine has no accessor here;
 * AbstractCTIOperationProxy sets it and reads it. Fields marked transient are dropped on
 * serialization and are null afterwards, while stateMachine and stateMachineHeirarchy are written
 * out with the object.
 */
package com.soltario.jad.cti.agent;

import com.soltario.jad.cti.ICTINotificationManager;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.state.AbstractCTIStateMachineHeirarchy;

public abstract class AbstractCTIInformation extends CTICommonInformation {


	
	
    protected transient IAgentInformation agentInformation;
    public IAgentInformation getAgentInformation() {
        return agentInformation;
    }
    public void setAgentInformation(IAgentInformation agentInformation) {
        this.agentInformation = agentInformation;
    }
    
    protected transient IVoiceInformation voiceInformation;
    public IVoiceInformation getVoiceInformation() {
        return voiceInformation;
    }
    public void setVoiceInformation(IVoiceInformation voiceInformation) {
        this.voiceInformation = voiceInformation;
    }
    
    protected transient IOpenMediaInformation openMediaInformation;
    protected transient ICTINotificationManager<String> ctiNotificationManager;
    /**
     * Unlike the collaborators above, this field is not transient, so it is serialized with the
     * object. hasStateMachine reads it and setStateMachine in AbstractCTIOperationProxy assigns
     * it.
     */
    protected AbstractCTIStateMachine stateMachine;
    protected AbstractCTIStateMachineHeirarchy stateMachineHeirarchy;
    
    
    public ICTINotificationManager<String> getCtiNotificationManager() {
        return ctiNotificationManager;
    }
    
    public void setCtiNotificationManager(ICTINotificationManager<String> ctiNotificationManager) {
        this.ctiNotificationManager = ctiNotificationManager;
    }
    
    /**
     * @param openMediaInformation the openMediaInformation to set
     */
    public void setOpenMediaInformation(IOpenMediaInformation openMediaInformation) {
    	this.openMediaInformation = openMediaInformation;
    }
    
    /**
     * @return the openMediaInformation
     */
    public IOpenMediaInformation getOpenMediaInformation() {
    	return openMediaInformation;
    }
    
    
    public AbstractCTIStateMachineHeirarchy getStateMachineHeirarchy() {
		return stateMachineHeirarchy;
	}
    
	public void setStateMachineHeirarchy(AbstractCTIStateMachineHeirarchy stateMachineHeirarchy) {
		this.stateMachineHeirarchy = stateMachineHeirarchy;
	}
    
}
