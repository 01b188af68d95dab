/*
 * Calls registerProject on its own thread up to count times. After each JMX
 * InvalidInvocationException it sleeps timeout milliseconds and tries again. Any other exception
 * ends run at once. When every attempt fails, run throws a RuntimeException that ends the thread,
 * while an interrupt during a sleep returns quietly.
 */
package com.soltario.jad.project;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.project.interfaces.ProjectManager;

import org.springframework.jmx.access.InvalidInvocationException;

public class ProjectRegisterRunnable implements Runnable {

	private WorkspaceManagedProject project;
	private ProjectManager projectManager;
	
	private boolean registered = false;
	
	private long timeout;
	private int count;
		
	@Override
	public void run() {
		// If count is zero or negative, no attempt is made and run throws. A count of 3 allows at
		// most three calls.
		while (!registered && count > 0) {
			try {
				// The count is decremented before the call, so a failing attempt still uses up one
				// try.
				count--;
				projectManager.registerProject(project);
				registered = true;
				LogWrapper.debug("Project was registered successfully");
			} catch (InvalidInvocationException e) {
				LogWrapper.debug("Could not invoke JMX, SoltarioWorkspaceCommon is not up yet, will try again later");
				try {
					// The sleep also happens after the last failed attempt, before the loop
					// condition ends the retries.
					Thread.sleep(timeout);
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
		if (!registered) {
			throw new RuntimeException("Failed to register project");
		}
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public void setProject(WorkspaceManagedProject project) {
		this.project = project;
	}
	
	public void setProjectManager(ProjectManager projectManager) {
		this.projectManager = projectManager;
	}
}
