/*
 * Internal-call state machine profile. At class load it builds two static lookup tables from a
 * change-mode name to a state-class string and to a client-state constant. It also always passes
 * state validation, allows resync only while telephony is up, detects after-call work by the
 * agent-state name and ignores removal of calls by id.
 */
package com.soltario.jad.cti.genesys.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.internal.AbstractInternalStateMachine;

import java.util.HashMap;

/**
 * State machine profile for Genesys.
 */
public class StateMachine extends AbstractInternalStateMachine
{
	static final long serialVersionUID = 95L;
	
	/**
	 * These fields stay null until the static block runs at class initialization.
	 */
	private static HashMap<String, String> changeModeToClassMap = null;
	private static HashMap<String, String> changeModeToClientStateMap = null;
	/**
	 * This runs once when the class is initialized, so both maps are filled before any static
	 * method of the class runs.
	 */
	static 
	{
		if (changeModeToClassMap == null)
			setConstantMapping();
	}
	
	// Maps each change mode to its state class and to its client state.
	private static synchronized void setConstantMapping() 
	{
		// Each map is built only while it is still null, and the method is synchronized on the
		// class, so a repeat call leaves existing maps unchanged.
		if (changeModeToClassMap == null) 
		{
			changeModeToClassMap = new HashMap<String, String>();
			changeModeToClassMap.put("Hold", 				"AgentStateInHold");
			// Some values carry a colon-separated suffix after the class name. IncomingCall and
			// InCall share a class and differ only by that suffix.
			changeModeToClassMap.put("IncomingCall", 		"AgentStateReadyInbound:incomingCall");
			changeModeToClassMap.put("InCall", 				"AgentStateReadyInbound:inCall");
			changeModeToClassMap.put("InConference", 		"AgentStateInConference");
			// LoggedOut and OutOfService map to an empty string rather than being left out, so a
			// lookup for them returns "" and not null.
			changeModeToClassMap.put("LoggedOut", 			""); 
			changeModeToClassMap.put("Disposition", 		"AgentStateDisposition");
			changeModeToClassMap.put("NotReady", 			"AgentStateBusy");
			changeModeToClassMap.put("Ready", 				"AgentStateBusy:stateChangedReady");
			changeModeToClassMap.put("OutOfService", 		"");
		}
		
		if (changeModeToClientStateMap == null) 
		{
			changeModeToClientStateMap = new HashMap<String, String>();
			changeModeToClientStateMap.put("Hold", 				CTIClientConstants.ClientState.INHOLD);
			changeModeToClientStateMap.put("IncomingCall", 		CTIClientConstants.ClientState.ANSWER_IN_PROGRESS); 
			changeModeToClientStateMap.put("InCall", 			CTIClientConstants.ClientState.FIRST_INCALL); 
			changeModeToClientStateMap.put("InConference", 		CTIClientConstants.ClientState.INCONFERENCE);
			changeModeToClientStateMap.put("LoggedOut", 		"");
			changeModeToClientStateMap.put("Disposition", 		CTIClientConstants.ClientState.DISPOSITION);
			changeModeToClientStateMap.put("NotReady", 			CTIClientConstants.ClientState.NOTREADY); 
			changeModeToClientStateMap.put("Ready", 			CTIClientConstants.ClientState.READY);
			changeModeToClientStateMap.put("OutOfService", 		"");
		}
		
									
	}

	/**
	 * The argument is never read, so any instance, including null, is reported valid.
	 */
	public static Boolean isStatesValid(AbstractCTIStateMachine currentSMInstance) 
	{
		return Boolean.TRUE;
	}
	
	
	/**
	 * Resync is supported only while the telephony service is up.
	 */
	@Override
	public boolean isResyncSupported() 
	{
		// This uses short-circuit evaluation, so the telephony flag is read only when the parent
		// already allows resync.
		return super.isResyncSupported() && getCtiServiceTelephonyUp();
	}
	
	@Override
	public boolean checkAndSetACW() throws Exception {
		// The comparison ignores case, so "AfterCallWork" returns true. The method reads the state
		// and never sets anything.
		if (this.getCurrentAgentState().equalsIgnoreCase("aftercallwork"))
			return true;
			
		return false;
	}

	// Calls are not removed by id in this profile.
	@Override
	public void removeCallById(String callId) {
		return;	
	}
}
