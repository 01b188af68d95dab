/*
 * Enumerates four agent call states, each carrying the mixed-case text that getAgentMode returns.
 */
package com.soltario.jad.cti.constants;

public enum AgentMode {
    RINGING("Ringing"),
    INHOLD("InHold"),
    FIRSTINCALL("FirstInCall"),
    INCALL("InCall");
	
	private final String agentMode;
	
	AgentMode(String agentMode){
		this.agentMode = agentMode;
	}

	public String getAgentMode() {
		return agentMode;
	}
}
