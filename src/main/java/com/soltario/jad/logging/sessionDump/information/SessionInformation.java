/*
 * Gathers a managed workspace session's details for a session dump and renders them as a headed
 * block of labelled lines. The constructor gets the Spring "sessionManager" bean from the
 * session's servlet context, reads the "managed_session_id" attribute, and keeps the string ID and
 * the managed session data. Each getter reads one value from that data and returns an empty string
 * or false if the read throws. toString puts the values in order and picks either the CTI lines or
 * a status message from the two CTI flags.
 */
package com.soltario.jad.logging.sessionDump.information;

import com.soltario.logging.sessionDump.information.Information;
import com.soltario.session.ManagedSessionId;
import com.soltario.session.SessionManager;
import com.soltario.session.jad.WorkspaceManagedSessionData;

import java.util.Date;

import javax.servlet.http.HttpSession;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class SessionInformation extends Information {

	private String sessionId;
	/**
	 * Package-private, and filled only by the constructor.
	 */
	WorkspaceManagedSessionData workspaceSessionData;

    public SessionInformation(HttpSession session) {
	    super();
	    WebApplicationContext appContext = WebApplicationContextUtils.getWebApplicationContext(session.getServletContext());
	    SessionManager sessionManager = (SessionManager) appContext.getBean("sessionManager");
	    ManagedSessionId managedSessionId = (ManagedSessionId) session.getAttribute("managed_session_id");
	    // A null managed session passes the cast, and the getters then return their defaults
	    // through the caught NullPointerException.
	    workspaceSessionData = (WorkspaceManagedSessionData)sessionManager.getManagedSession(managedSessionId);
	    // This runs outside any try, so a session without the "managed_session_id" attribute makes
	    // construction fail.
	    sessionId = managedSessionId.getStringId();
    }
	
	public String getSessionID(){
		try {
			return sessionId;
		}
		catch (Exception e) {
	        return "";
        }
	}
	
	public String getExtension(){
		try {
			return workspaceSessionData.getCtiExtention();
		}
		catch (Exception e) {
	        return "";
        }
	    }
	
	public String getCTIAgentName(){
		try {
			return workspaceSessionData.getCtiAgentName();
		}
		catch (Exception e) {
	        return "";
        }
	    }
	
	/**
	 * Returns the same agent name as getUserPrincipal.
	 */
	public String getCTIUserName(){
		try {
			return workspaceSessionData.getAgentName();
		}
		catch(Exception e){
			return "";
		}
	    }
	
	public String getLoginTime(){
		try {
			return workspaceSessionData.getSessionStartTime().toString();
		}
		catch (Exception e) {
	        return "";
        }
	    }

	public String getTerminationTime(){
		try {
			// The reported end time is the moment the dump is rendered.
			return new Date().toString();
		}
		catch (Exception e) {
	        return "";
        }
	    }
	
	public String getApplicationId(){
		try {
			return workspaceSessionData.getApplicationName();
		}
		catch (Exception e) {
	        return "";
        }
	    }

	public String getCTIUserId(){
		try {
			return workspaceSessionData.getCtiPhoneId();
		}
		catch (Exception e) {
	        return "";
        }
	    }

	public String getUserPrincipal(){
		try {
			return workspaceSessionData.getAgentName();
		}
		catch (Exception e) {
	        return "";
        }
	    }
	
	public String getTerminalId(){
		try {
			return workspaceSessionData.getTerminalId();
		}
		catch (Exception e) {
	        return "";
        }
	    }
	
	/**
	 * The Boolean result unboxes in toString; the catch ensures it is never null.
	 */
	public Boolean isConnectedToCTI(){
		try {
			return workspaceSessionData.isCtiConnected();
		}
		catch (Exception e) {
	        return false;
        }
	    }
	public Boolean isCTIDefined(){
		try {
			return workspaceSessionData.isCtiDefined();
		}
		catch (Exception e) {
	        return false;
        }
	    }
	
	@Override
	public String toString(){
		StringBuffer returnedString = getHeader("Session Information");
		returnedString.append(getLine("session id",getSessionID()));
		returnedString.append(getLine("application id", getApplicationId()));
		returnedString.append(getLine("Session started at",getLoginTime()));
		returnedString.append(getLine("Session ended at",getTerminationTime()));
		returnedString.append(getLine("User's principal",getUserPrincipal()));
		// The "Client ip" line shows the terminal ID.
		returnedString.append(getLine("Client ip",getTerminalId()));
		// Connected and defined gives the CTI lines. Defined but not connected gives the
		// not-connected message. Not defined gives manual mode, whatever the connection flag says.
		if ((isConnectedToCTI())&&(isCTIDefined())){
		// The "CTI username" line shows the CTI phone ID.
		returnedString.append(getLine("CTI username",getCTIUserId()));
		returnedString.append(getLine("CTI extension",getExtension()));
		}
		else {
			if(isCTIDefined()){
				returnedString.append("user is not connected to the CTI\n");
			}
			else {
				returnedString.append("CTI is not defined for the current user, using manual mode\n");
			}
		}
		// A blank line sets this block apart from what follows.
		returnedString.append("\n");
		return returnedString.toString();
	}
	
}
