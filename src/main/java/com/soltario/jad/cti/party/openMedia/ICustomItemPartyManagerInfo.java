/*
 * Getter-only view of a custom item manager's state, plus an interaction ID presence check.
 */
package com.soltario.jad.cti.party.openMedia;

public interface ICustomItemPartyManagerInfo {
	public String getInteractionId();

	public String getCustomItemId();

	public Object getAttachedData();

	public int getNumberOfCustomItems();
	
	public boolean getBusy();

	public boolean hasInteractionId();
}
