package com.soltario.jad.cti.events.voice.cti.agent;

/**
 * The switch reports that the agent's mode changed (ready, notready/busy, aftercallwork,
 * worknotready ...), with the busy reason code when the agent went not ready.
 */
public class VceAgentModeChanged extends AbstractVoiceCTIAgentEvent {

	/**
	 * Java serialization checks this value; changing it rejects previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Null when the switch gave no reason code.
	 */
	protected String reasonCode;

	public String getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
	}
}
