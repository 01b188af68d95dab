package com.soltario.jad.im.common;

/**
 * Callback for IM events. It is registered through
 * InstantMessagingClientProvider.setInstantMessageListener and receives messages, presence
 * changes, and enable or disable requests.
 */
public interface InstantMessageListener {
	/**
	 * Called when new IM message was received.
	 * 
	 * @param sender Who sent the message.
	 * @param message The message text.
	 */
    public abstract void newIncomingMessage(String sender, String message);
    
    /**
     *  Called when new system message was sent.
     *  
     * @param mappingName mapping name for which this message was sent.
     * @param message Message content.
     */
    public void newSystemMessage(String mappingName, String message);
    
    /**
     * Method should be called when presence of userName is changed.
     * 
     * @param userName User whose presence changed.
     * @param newPresence The new presence.
     */
    public void userPresenceChanged(String userName, InstantMessagingPresence newPresence);
    
    /**
     * Called to disable IM in extensions.
     */
    public void disable();
    
    /**
     * Called to enable IM in extensions.
     * 
     * @return True if anything was changed.
     */
    public boolean enable();
}
