/*
 * Implements a managed project whose data and cleanup come from an IndexInfoDao. It passes each
 * command to an executor looked up by the command's class name. Every public operation that
 * touches the DAO or an executor first installs this class's loader as the thread's context class
 * loader. It restores the previous loader in a finally block, so the called code runs with this
 * module's classes visible. The id is set by ProjectRegister and is cast to ManagedProjectIdImpl
 * to get its name, which is the key for the project's index info.
 */
package com.soltario.jad.project;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.project.data.WorkspaceManagedProjectData;
import com.soltario.jad.search.entities.IndexInfo;
import com.soltario.jad.search.interfaces.IndexInfoDao;
import com.soltario.project.data.ManagedProjectData;
import com.soltario.project.interfaces.ManagedProject;
import com.soltario.project.interfaces.ManagedProjectId;
import com.soltario.project.interfaces.ManagedProjectIdImpl;
import com.soltario.project.interfaces.ProjectCommand;
import com.soltario.project.interfaces.ProjectExecutor;

import java.util.Map;

public class WorkspaceManagedProject implements ManagedProject {

	private ManagedProjectId id;
	private Map<String, ProjectExecutor> commandExecutors;
	private IndexInfoDao indexInfoDao;
	
	public void setIndexInfoDao(IndexInfoDao indexInfoDao) {
		this.indexInfoDao = indexInfoDao;
	}

	public void setId(ManagedProjectId id) {
		this.id = id;
	}
	
	public void destroy() {
		LogWrapper.debug("WorkspaceManagedProject.destroy()");
		ClassLoader currentContextClassLoader = replaceContextClassLoader();
		try {
			// A failed cast, an unset id, or a DAO failure is all caught below and only logged, so
			// destroy never throws from here.
			String projectId = ((ManagedProjectIdImpl) id).getName(); 
			this.indexInfoDao.deleteIndexInfo(projectId);
		} catch(Exception e) {
			LogWrapper.warn("Failed to clean the index info");
			// The finally block still runs after this return, so the caller's loader is restored.
			return;
		} finally {
			restoreContextClassLoader(currentContextClassLoader);
		}
	}
	

	public ManagedProjectData populateData() {
		LogWrapper.debug("WorkspaceManagedProject.populateData()");
		WorkspaceManagedProjectData data = new WorkspaceManagedProjectData();
		// The returned data always carries the id, and the index fields stay unset when the DAO
		// has no entry.
		data.setId(id);
		ClassLoader currentContextClassLoader = replaceContextClassLoader();
		try {
			// Unlike destroy, exceptions here reach the caller, after the finally block restores
			// the loader.
			IndexInfo indexInfo = this.indexInfoDao.getIndexInfo(((ManagedProjectIdImpl) id).getName());
			if (indexInfo != null) {
				data.setIndexTime(indexInfo.getIndexTime());
				data.setShouldSchedule(indexInfo.isShouldSchedule());
				data.setIndexStatus(indexInfo.getIndexStatus());
			}
		} finally {
			restoreContextClassLoader(currentContextClassLoader);
		}
		return data;
	}

	public void executeCommand(ProjectCommand command) {
		LogWrapper.debug("WorkspaceManagedProject.executeCommand()");
		
		ClassLoader currentContextClassLoader = replaceContextClassLoader();
		try {
			String commandClass = command.getClass().getName();
			LogWrapper.debug("WorkspaceManagedProject.executeCommand() commandClass = " + commandClass);
			// The key is the fully qualified runtime class name, so a subclass of a command needs
			// its own entry. A missing key leaves executor null, and the call below then throws.
			ProjectExecutor executor = commandExecutors.get(commandClass);
			executor.execute(command, this);
		} finally {
			restoreContextClassLoader(currentContextClassLoader);
		}
	}

	public ManagedProjectId getId() {
		return id;
	}

	public void setCommandExecutors(Map<String, ProjectExecutor> commandExecutors) {
		this.commandExecutors = commandExecutors;
	}
	
	private ClassLoader replaceContextClassLoader()
	{
		ClassLoader currentContextClassLoader = Thread.currentThread().getContextClassLoader();
		ClassLoader myClassLoader = this.getClass().getClassLoader();
		// restoreContextClassLoader only sets the loader it is given, so here it installs this
		// class's own loader.
		this.restoreContextClassLoader(myClassLoader);
		return currentContextClassLoader;
	}
	
	private void restoreContextClassLoader(ClassLoader oldClassLoader)
	{
		Thread.currentThread().setContextClassLoader(oldClassLoader);
	}
}
