/*
 * Agent participant with role ROLE_AGENT, plus an ACD dn that starts null and an unhold-pressed
 * flag that starts false.
 */
package com.soltario.jad.cti.party;

public class AgentParty extends AbstractParty {

	static final long serialVersionUID = 47L;

	public AgentParty(String dn, String callId, String state) {
		super(dn, callId, state);
		setRole( ROLE.AGENT );
		acdDn = null;
	}

	public AgentParty() {
		// Empty dn and call id, with status STATUS.AGENT.
		this("","",STATUS.AGENT);
	}

	private String acdDn = null;

	public String getAcdDn() {
		return acdDn;
	}

	public void setAcdDn(String acdDn) {
		this.acdDn = acdDn;
	}

	private boolean unHoldPressed = false;

	public boolean isUnHoldPressed() {
		return unHoldPressed;
	}

	public void setUnHoldPressed(boolean unHoldPressed) {
		this.unHoldPressed = unHoldPressed;
	}
}
