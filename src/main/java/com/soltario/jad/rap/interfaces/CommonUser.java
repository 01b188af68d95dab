/*
 * A user's name, display name, group names and mail, read through getters only.
 */
package com.soltario.jad.rap.interfaces;

import java.util.Collection;

public interface CommonUser {
	public String getName();
	public String getDisplayName();
	public Collection<String> getGroupsNames(); 
	public String getMail();
}
