/*
 * Session-scoped script values: the HTTP session ID and an optional portal app session ID, which
 * falls back to the HTTP session ID when unset.
 */
package SYSTEM.global.managers;

import SYSTEM.global.SessionVariables;

public class ScriptSessionVariables extends SessionVariables {
	private static final long serialVersionUID = 1L;
    private String sessionId;
    
    private String portalAppSessionId;
	
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	public String getSessionId() {
		 return this.sessionId;
	}
 

	public void setPortalAppSessionId(String sessionId) {
		portalAppSessionId = sessionId;
	}
	
	public String getPortalAppSessionId() {
		 return this.portalAppSessionId == null ? this.sessionId : this.portalAppSessionId;
	}
}
