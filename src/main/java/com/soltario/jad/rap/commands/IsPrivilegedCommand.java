/*
 * Holds the "privilege" request parameter read by the privilege and permission handlers.
 */
package com.soltario.jad.rap.commands;

public class IsPrivilegedCommand 
{
protected String privilege;
	
	public String getPrivilege() {
		return privilege;
	}
	
	public void setPrivilege(String privilege) {
		this.privilege   = privilege;
	}
}
