/*
 * Handles a remove-RSS project command by removing the command's feed name from the shared cache
 * manager; the project argument is not used.
 */
package com.soltario.jad.rss.project.executor;

import com.soltario.jad.project.commands.RemoveRssCommand;
import com.soltario.project.interfaces.ManagedProject;
import com.soltario.project.interfaces.ProjectCommand;

public class RemoveRssExecutor extends AbstractRssExecutor {

	@Override
	public void execute(ProjectCommand command, ManagedProject project) {
		// Commands of any other type are ignored with no effect.
		if (command instanceof RemoveRssCommand) {
			RemoveRssCommand removeRssCommand = (RemoveRssCommand) command;

			String feedName = removeRssCommand.getFeedName();

			cacheManager.remove(feedName);
		}
	}
}
