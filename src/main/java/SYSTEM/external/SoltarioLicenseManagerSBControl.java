package SYSTEM.external;

import org.apache.beehive.controls.api.events.EventSet;

/**
 * Control interface; allow and disconnect take agent, session, department and workstation
 * identifiers in the same order.
 */
public interface SoltarioLicenseManagerSBControl {

	long serialVersionUID = 1L;

	/*
	 * Returns the license check result for the agent session.
	 */
	public int allow(String agentId, String agentSessionId, String department, String currentWorkstation, String bankingChannel, boolean allowLogin);
	
	/**
	 * Notifies the SB that the agent has disconnected from microdesk.
	 */
	public void disconnect(String agentId, String agentSessionId, String department, String currentWorkstation);
	
    /**
     * Callback interface for the control.
     */
    @EventSet(unicast=true)
    public interface Callback {
        // No events defined
    }
    
} // SoltarioLicenseManagerSBControl
