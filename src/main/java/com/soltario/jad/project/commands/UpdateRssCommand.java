package com.soltario.jad.project.commands;

import com.soltario.project.interfaces.ProjectCommand;

/**
 * Asks a project to reload an RSS feed of the given project into its cache.
 */
public class UpdateRssCommand implements ProjectCommand
{
	private static final long serialVersionUID = 1L;

	private final String feedName;
	private final String projectId;

	public UpdateRssCommand(String feedName, String projectId)
	{
		this.feedName = feedName;
		this.projectId = projectId;
	}

	public String getFeedName()
	{
		return feedName;
	}

	public String getProjectId()
	{
		return projectId;
	}
}
