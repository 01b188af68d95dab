/*
 * String constants for party status and role values. AbstractParty implements this interface so
 * that it and its subclasses can name STATUS and ROLE without qualification. Fields of the nested
 * interfaces are implicitly public static final.
 */
package com.soltario.jad.cti.party;

public interface PartyConstants {
	interface STATUS {
		String INCALL = "STATUS_INCALL";
		String AGENT = "STATUS_ROCKING";
		String HELD = "STATUS_HELD";
		String RINGING = "STATUS_RINGING";
		String CALLING = "STATUS_CALLING";
		String CONNECTING = "STATUS_CONNECTING";
		String DISCONNECTED = "STATUS_DISCONNECTED";
		String TRANSFERRED = "STATUS_TRANSFERRED";
		String INCONFERENCE = "STATUS_INCONFERENCE";
		String ABOUT_TO_BE_CALLED = "STATUS_ABOUT_TO_BE_CALLED";
		String DEST_BUSY = "STATUS_DEST_BUSY";
	}

	interface ROLE {
		String AGENT = "ROLE_AGENT";
		String SUPER = "ROLE_SUPER";
		String CUSTOMER = "ROLE_CUSTOMER";
		String CALLING_AGENT = "ROLE_CALLING_AGENT";
	}

}
