package com.soltario.project.interfaces;

/**
 * Carries out one kind of project command on a project.
 */
public interface ProjectExecutor
{
	public void execute(ProjectCommand command, ManagedProject project);
}
