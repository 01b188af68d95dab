package com.soltario.jad.cti.agent;

/**
 * Serializable per-call record; the termination reason starts as an empty string rather than null.
 */
public class SingleCallInformation implements ICTISingleCallInformation {
	private static final long serialVersionUID = 1L;
	private String callTerminationReason = "";
	
	public String getCallTerminationReason() {
		return callTerminationReason;
	}
	public void setCallTerminationReason( String callTerminationReason ) {
		this.callTerminationReason = callTerminationReason;
	}
}
