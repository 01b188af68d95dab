/*
 * Connects indexing administration to the project manager in both directions. Reading copies each
 * managed project's index status, time and scheduling flag into a new IndexInfo list. Updating
 * routes an edited IndexInfo back to the project it names, as a command. The id's name is the key
 * that joins the two directions. Both methods read projectManager, so it must be set first.
 */
package com.soltario.jad.search.index.admin.impl;

import com.soltario.jad.config.admin.IndexingAdmin;
import com.soltario.jad.project.commands.UpdateIndexInfoCommand;
import com.soltario.jad.project.data.WorkspaceManagedProjectData;
import com.soltario.project.data.ManagedProjectData;
import com.soltario.project.interfaces.ManagedProjectId;
import com.soltario.project.interfaces.ManagedProjectIdImpl;
import com.soltario.project.interfaces.ProjectManager;

import java.util.ArrayList;
import java.util.List;

public class IndexingAdminImpl implements IndexingAdmin {

	private ProjectManager projectManager;

	@SuppressWarnings("unchecked")
	@Override
	public List<com.soltario.jad.config.data.IndexInfo> getIndexInfoList() {
		List<com.soltario.jad.config.data.IndexInfo> results = new ArrayList<com.soltario.jad.config.data.IndexInfo>();
		List<ManagedProjectData> managedProjectsData = projectManager
				.getManagedProjects();
		// An empty project list gives an empty result. A single project of the wrong data or id
		// type throws, so no partial list is ever returned.
		for (ManagedProjectData managedProjectData : managedProjectsData) {
			if (managedProjectData instanceof WorkspaceManagedProjectData) {
				WorkspaceManagedProjectData workspaceManagedProjectData = (WorkspaceManagedProjectData) managedProjectData;
				ManagedProjectId managedProjectId = workspaceManagedProjectData
						.getId();
				if (managedProjectId instanceof ManagedProjectIdImpl) {
					ManagedProjectIdImpl id = (ManagedProjectIdImpl) workspaceManagedProjectData
							.getId();
					// The id's name becomes projectId, the same value updateIndexInfo uses to
					// rebuild the id.
					String name = id.getName();
					// Each call builds a new IndexInfo, so editing the returned objects does not
					// change project state until updateIndexInfo is called.
					com.soltario.jad.config.data.IndexInfo indexInfo = new com.soltario.jad.config.data.IndexInfo();
					indexInfo.setProjectId(name);
					indexInfo.setIndexStatus(workspaceManagedProjectData
							.getIndexStatus());
					indexInfo.setIndexTime(workspaceManagedProjectData
							.getIndexTime());
					indexInfo
							.setShouldSchedule(workspaceManagedProjectData.isShouldSchedule());
					results.add(indexInfo);
				} else {
					throw new RuntimeException("Wrong type of project id "
							+ managedProjectId);
				}
			} else {
				throw new RuntimeException("Wrong type of project data "
						+ managedProjectData);
			}
		}
		return results;
	}

	@Override
	public void updateIndexInfo(com.soltario.jad.config.data.IndexInfo indexInfo) {
		String projectId = indexInfo.getProjectId();
		// The id is rebuilt from the name alone, so it only reaches a project whose id was made
		// from that same name.
		ManagedProjectId pid = new ManagedProjectIdImpl(projectId);
		// The whole IndexInfo goes into the command, and the project manager runs it against the
		// project matching pid.
		UpdateIndexInfoCommand command = new UpdateIndexInfoCommand(indexInfo);
		projectManager.executeCommandForManagedProject(pid,
				command);
	}

	/**
	 * Must be set before either method runs, since both dereference it.
	 */
	public void setProjectManager(ProjectManager projectManager) {
		this.projectManager = projectManager;
	}

}
