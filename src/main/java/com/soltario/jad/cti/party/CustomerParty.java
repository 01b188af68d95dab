/*
 * Customer participant with role ROLE_CUSTOMER and an extra customer id, which stays null until
 * setCustomerId is called.
 */
package com.soltario.jad.cti.party;

public class CustomerParty extends AbstractParty {

	static final long serialVersionUID = 55L;

	public CustomerParty(String dn, String callId, String state) {
		super(dn, callId, state);
		setRole( ROLE.CUSTOMER );
	}

	private String customerId;

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

}
