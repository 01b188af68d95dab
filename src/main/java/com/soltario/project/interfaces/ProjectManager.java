package com.soltario.project.interfaces;

import com.soltario.project.data.ManagedProjectData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the registered projects by id, lists their data and sends commands to them.
 */
public class ProjectManager
{
	private final Map<ManagedProjectId, ManagedProject> projects = new LinkedHashMap<ManagedProjectId, ManagedProject>();

	/**
	 * Registers the project under its id; a project registered again with the same id replaces the
	 * earlier one.
	 */
	public synchronized void registerProject(ManagedProject project)
	{
		projects.put(project.getId(), project);
	}

	public synchronized void unregisterProject(ManagedProject project)
	{
		projects.remove(project.getId());
	}

	/**
	 * @return the data of every registered project, in registration order
	 */
	public List<ManagedProjectData> getManagedProjects()
	{
		List<ManagedProject> registered;
		synchronized (this)
		{
			registered = new ArrayList<ManagedProject>(projects.values());
		}
		List<ManagedProjectData> result = new ArrayList<ManagedProjectData>();
		for (ManagedProject project : registered)
		{
			result.add(project.populateData());
		}
		return result;
	}

	/**
	 * Sends the command to the project with that id; an unknown id is refused with
	 * IllegalArgumentException.
	 */
	public void executeCommandForManagedProject(ManagedProjectId id, ProjectCommand command)
	{
		ManagedProject project;
		synchronized (this)
		{
			project = projects.get(id);
		}
		if (project == null)
		{
			throw new IllegalArgumentException("No registered project " + id);
		}
		project.executeCommand(command);
	}
}
