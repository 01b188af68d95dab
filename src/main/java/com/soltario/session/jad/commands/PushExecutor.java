/*
 * Delivers a push command's data, under the command's unique key, through PushHelper to the HTTP
 * session behind a workspace managed session.
 */
package com.soltario.session.jad.commands;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.PushHelper;
import com.soltario.session.ManagedSession;
import com.soltario.session.commands.Command;
import com.soltario.session.commands.Executor;
import com.soltario.session.jad.WorkspaceManagedSessionImpl;

import javax.servlet.http.HttpSession;

public class PushExecutor extends Executor {

	private static final long serialVersionUID = 1L;

	@Override
	public void execute(Command command, ManagedSession managedSession) {
		// Other managed session types, and sessions whose HTTP session cannot be fetched, are
		// skipped without logging.
		if (managedSession instanceof WorkspaceManagedSessionImpl) {
			WorkspaceManagedSessionImpl sessionImpl = (WorkspaceManagedSessionImpl) managedSession;
			HttpSession httpSession = sessionImpl.fetchHttpSession();
			if (httpSession != null) {
				// The cast is outside the try, so a command that is not a PushCommand throws
				// ClassCastException to the caller. Failures while pushing are only logged,
				// without the exception.
				PushCommand pushCommand = (PushCommand) command;
				try {
					PushHelper.pushMessage(httpSession, pushCommand.getPushUniqueKey(), pushCommand.getData());
					LogWrapper.debug("A message was published with key '" + pushCommand.getPushUniqueKey() + "'");
				} catch (Exception e) {
					LogWrapper.error("Faile to publish a message with key '" + pushCommand.getPushUniqueKey() + "'");
				}
			}
		}
	}
}
