/*
 * Supervisor party whose constructor fixes its role to ROLE_SUPER.
 */
package com.soltario.jad.cti.party;

public class SuperParty extends AbstractParty
{
	static final long serialVersionUID = 106;
	
	public SuperParty(String dn, String callId, String state)
	{
		super(dn, callId, state);
		setRole("ROLE_SUPER");
	}
}
