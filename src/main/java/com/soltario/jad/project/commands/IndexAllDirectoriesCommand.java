package com.soltario.jad.project.commands;

import com.soltario.project.interfaces.ProjectCommand;

/**
 * Asks a project to index all its documents directories now (IndexAllDirectoriesExecutor).
 */
public class IndexAllDirectoriesCommand implements ProjectCommand
{
	private static final long serialVersionUID = 1L;
}
