/*
 * Extends CallVariables with a navigation bar URL that starts empty and is read and replaced
 * through its getter and setter.
 */
package SYSTEM.global.managers;

import SYSTEM.global.CallVariables;

public class ScriptCallVariables extends CallVariables {
	private static final long serialVersionUID = 1L;
	
	private String m_NavBarUrl = "";
	
	public ScriptCallVariables() {
	}
	
	public String getM_navBarUrl(){
		return m_NavBarUrl;
	}
	
	public void setM_navBarUrl(String newValue){
		m_NavBarUrl = newValue;
	}
	
	

}
