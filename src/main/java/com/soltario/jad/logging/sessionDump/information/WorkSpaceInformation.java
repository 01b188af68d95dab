/*
 * Supplies application details for the session dump. The name is the filesystem path of the web
 * application's root, and the version is a fixed string.
 */
package com.soltario.jad.logging.sessionDump.information;

import com.soltario.logging.sessionDump.information.ApplicationInformation;

import javax.servlet.http.HttpSession;

public class WorkSpaceInformation extends ApplicationInformation{
	
	protected HttpSession session;
	
	public WorkSpaceInformation(HttpSession session){
		super();
		this.session=session;
	}
	
	@Override
    public String getApplicationName() {
		// getRealPath returns null when the application is not served from an expanded directory,
		// and the name is then null.
		String contextPath = session.getServletContext().getRealPath("/"); 
		return contextPath; 
    }
	
	@Override
    public String getApplicationVersion() {
	    return "WorkSpace 5.2";
    }
}
