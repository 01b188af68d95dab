package com.soltario.jad.project.commands;

import com.soltario.project.interfaces.ProjectCommand;

/**
 * Asks a project to drop an RSS feed from its cache.
 */
public class RemoveRssCommand implements ProjectCommand
{
	private static final long serialVersionUID = 1L;

	private final String feedName;

	public RemoveRssCommand(String feedName)
	{
		this.feedName = feedName;
	}

	public String getFeedName()
	{
		return feedName;
	}
}
