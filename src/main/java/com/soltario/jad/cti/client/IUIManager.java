/*
 * Declares pushing a channel's client state to the agent UI, and setting which channel takes
 * priority.
 */
package com.soltario.jad.cti.client;

public interface IUIManager {
	void sendClientInfo(CTIClientInfo clientState, String channelType);
    
    void reportClientUI(String eventName, CTIClientInfo clientState, String channelType);

    public void setPriorityChannel(String priorityChannel); 

}
