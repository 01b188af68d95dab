/*
 * Agent voice event that carries a reason code, which is an empty string until a setter call
 * changes it.
 */
package com.soltario.jad.cti.events.voice.cti.agent;

public class VceAgentNotReady extends AbstractVoiceCTIAgentEvent {

	static final long serialVersionUID = 113L;
	protected String reasonCode = "";

	public String getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
	}
}
