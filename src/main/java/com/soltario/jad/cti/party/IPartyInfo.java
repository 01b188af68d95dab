/*
 * Read-only view of one call participant, implemented by AbstractParty.
 */
package com.soltario.jad.cti.party;

public interface IPartyInfo {
	String getRole();
	String getDN();
	String getCallId();
	String getStatus();
	String getHuntGroup();
	Object getAttachedData();
}
