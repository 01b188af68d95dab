/*
 * Project executor that asks the injected indexer to schedule indexing now for any command and
 * project it receives; setIndexer must run before execute.
 */
package com.soltario.jad.search.project.executor;

import com.soltario.project.interfaces.ManagedProject;
import com.soltario.project.interfaces.ProjectCommand;
import com.soltario.project.interfaces.ProjectExecutor;

public class IndexAllDirectoriesExecutor extends AbstractIndexingExecutor implements ProjectExecutor {

	@Override
	public void execute(ProjectCommand command, ManagedProject managedProject) {
		indexer.scheduleIndexingNow();
	}

	

}
