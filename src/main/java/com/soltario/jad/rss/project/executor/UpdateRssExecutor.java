/*
 * Handles an update-RSS project command by passing its feed name and project id to the cache
 * manager's update; the project argument is not used.
 */
package com.soltario.jad.rss.project.executor;

import com.soltario.jad.project.commands.UpdateRssCommand;
import com.soltario.project.interfaces.ManagedProject;
import com.soltario.project.interfaces.ProjectCommand;

public class UpdateRssExecutor extends AbstractRssExecutor {

	@Override
	public void execute(ProjectCommand command, ManagedProject project) {
		// Commands of any other type fall through with no effect.
		if (command instanceof UpdateRssCommand) {
			UpdateRssCommand updateRssCommand = (UpdateRssCommand) command;

			String feedName = updateRssCommand.getFeedName();
			String projectId = updateRssCommand.getProjectId();
			
			cacheManager.update(feedName, projectId);
		}
	}

}
