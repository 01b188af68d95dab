package com.soltario.jad.cti.party.media;

public class CustomerMediaParty extends AbstractMediaParty {

	private static final long serialVersionUID = 1L;

	public CustomerMediaParty(String uniqueId, String state) {
		super(uniqueId, state);
	}

	/**
	 * Constructs a new customer party with the specified call ID and
	 * DN.
	 *
	 * @param dn The Dn.
	 * @param callId The call ID.
	 */
	public CustomerMediaParty(String dn, String callId, String contextId, String uniqueId, String state) {
		// Only this constructor assigns the customer role; the two-argument constructor sets no
		// role here.
		super(dn, callId, contextId, uniqueId, state);
		this.setRole("ROLE_CUSTOMER");
	}

}
