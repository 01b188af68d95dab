/*
 * Participant with role ROLE_CALLING_AGENT, always marked internal on construction.
 */
package com.soltario.jad.cti.party;

public class CallingAgentParty extends AbstractParty {

	static final long serialVersionUID = 50L;

	public CallingAgentParty(String dn, String callId, String state) {
		super(dn, callId, state);
		setRole( ROLE.CALLING_AGENT );
		setInternal(true);
	}
}
