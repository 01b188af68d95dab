/*
 * Extends the shared session dump so that its general-information section also carries this
 * application's details and the current session's details. Each part is added to the text through
 * its toString.
 */
package com.soltario.jad.logging.sessionDump;

import com.soltario.jad.logging.sessionDump.information.SessionInformation;
import com.soltario.jad.logging.sessionDump.information.WorkSpaceInformation;
import com.soltario.logging.sessionDump.SessionDump;

import javax.servlet.http.HttpSession;

public class WorkspaceSessionDump extends SessionDump{

	private static final long serialVersionUID = 1L;

	@Override
	protected StringBuffer getGeneralInformation(HttpSession session) {
		WorkSpaceInformation applicationInfo = new WorkSpaceInformation(session);
		// Building this object reads the managed session at once, so any failure to resolve it
		// surfaces here.
		SessionInformation sessionInfo = new SessionInformation(session);
		StringBuffer returnedString= new StringBuffer();
		// The order is the base information first, then the application block, then the session
		// block.
		returnedString.append(super.getGeneralInformation(session)).append(applicationInfo).append(sessionInfo);
		return returnedString;
	}
	
}
