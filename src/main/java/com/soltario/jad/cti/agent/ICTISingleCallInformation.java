package com.soltario.jad.cti.agent;

import java.io.Serializable;

/**
 * CTI Interface for call specific information which is common to all telephony CTI providers.
 *
 */
public interface ICTISingleCallInformation extends Serializable {
	/**
	 * Getter method for the call termination reason String.
	 *
	 * @return reason for call termination
	 */
	public String getCallTerminationReason();

	/**
	 * Setter method for the call termination reason String.
	 *
	 * @param reason
	 *            A String representing a reason for terminating a call.
	 */
	public void setCallTerminationReason(String reason);
}
