package com.soltario.project.interfaces;

import com.soltario.project.data.ManagedProjectData;

/**
 * A project (deployed application) that registers with the project manager: it reports its data
 * and runs the commands sent to it.
 */
public interface ManagedProject
{
	public ManagedProjectId getId();

	/**
	 * @return the project's current data
	 */
	public ManagedProjectData populateData();

	public void executeCommand(ProjectCommand command);
}
