/*
 * Sends a push message built from the command's key and data to the requesting user's session
 * through PushHelper, logs the command at debug level, and then writes the plain text "success" as
 * the response.
 */
package SYSTEM.portlets.testPortlet;

import com.soltario.jad.feature.web.WorkspaceJsonController;
import com.soltario.jad.push.PushHelper;
import com.soltario.logging.LogWrapper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("serial")
public class TestPortletController extends WorkspaceJsonController {
	
	public void sendPushMessage(HttpServletRequest request, HttpServletResponse response, PushMessageCommand messageCommand) throws Exception{
		LogWrapper.debug("TestPortlet.sendPushMessage "+messageCommand);
		PushHelper.pushMessage(request.getSession(), messageCommand.getKey(), messageCommand.getData());
		// The reply is written only after the push returns, so if pushMessage throws, the
		// exception propagates and no "success" body is sent.
		response.getWriter().write("success");
	}

}
