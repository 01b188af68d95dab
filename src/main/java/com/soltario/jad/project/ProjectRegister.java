/*
 * Registers a WorkspaceManagedProject with a ProjectManager when the container calls init, and
 * unregisters it when the container calls destroy. init first gives the project an id built from
 * projectId. It then either registers the project directly, or starts a new thread that retries
 * registration. The thread is used only when shouldWaitForRegister is true and a
 * ProjectRegisterRunnable was injected. All setters must have run before init.
 */
package com.soltario.jad.project;

import com.soltario.logging.LogWrapper;
import com.soltario.project.interfaces.ManagedProjectIdImpl;
import com.soltario.project.interfaces.ProjectManager;

public class ProjectRegister {

	private ProjectManager projectManager;
	private String projectId;
	
	private WorkspaceManagedProject project;
	
	private boolean shouldWaitForRegister = false;
	
	private Thread projectRegisterThread;

	private ProjectRegisterRunnable runnable; 
	
	/**
	 * spring callback  - do not remove
	 */
	public void init() {
		LogWrapper.debug("ProjectRegister.init() projectId = " + projectId);
		ManagedProjectIdImpl id = new ManagedProjectIdImpl(projectId);
		// The id is set before registerProject, so the project already carries it when it is
		// handed to the manager or the runnable.
		project.setId(id);
		registerProject();
		
	}
	
	/**
	 * spring callback  - do not remove
	 */ 	
	public void destroy() {
		LogWrapper.debug("ProjectRegister.destroy() projectId = " + projectId);
		if (projectRegisterThread!=null) {
			// This cuts a retry sleep short, and the runnable then stops without another attempt.
			projectRegisterThread.interrupt();
		}
		// This runs even if background registration has not finished, because interrupt does not
		// wait for the thread to stop.
		projectManager.unregisterProject(project);
	}

	private void registerProject() {
		
		// With no runnable the flag is ignored and registration runs on the calling thread, so any
		// failure propagates out of init.
		if (shouldWaitForRegister && runnable != null) {
			runnable.setProject(project);
			runnable.setProjectManager(projectManager);
			projectRegisterThread = new Thread(runnable);
			projectRegisterThread.start();
		} else {
			projectManager.registerProject(project);			
		}
	}
	
	public void setProjectManager(ProjectManager projectManager) {
		this.projectManager = projectManager;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setProject(WorkspaceManagedProject project) {
		this.project = project;
	}

	public void setShouldWaitForRegister(boolean shouldWaitForRegister) {
		this.shouldWaitForRegister = shouldWaitForRegister;
	}
	
	public void setProjectRegisterRunnable(ProjectRegisterRunnable runnable) {
		this.runnable = runnable;
	}
}
