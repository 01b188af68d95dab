/*
 * Project executor that acts only on UpdateIndexInfoCommand: it takes the command's configuration
 * IndexInfo, copies it into the search entity IndexInfo and passes that to the indexer; any other
 * command type is ignored.
 */
package com.soltario.jad.search.project.executor;

import com.soltario.jad.config.data.IndexInfo;
import com.soltario.jad.global.management.ConfigurationCopyUtil;
import com.soltario.jad.project.commands.UpdateIndexInfoCommand;
import com.soltario.project.interfaces.ManagedProject;
import com.soltario.project.interfaces.ProjectCommand;
import com.soltario.project.interfaces.ProjectExecutor;

public class UpdateIndexInfoExecutor extends AbstractIndexingExecutor implements ProjectExecutor {

	@Override
	public void execute(ProjectCommand command, ManagedProject project) {
		if (command instanceof UpdateIndexInfoCommand) {
			UpdateIndexInfoCommand updateIndexInfoCommand = (UpdateIndexInfoCommand) command;
			IndexInfo indexInfo = updateIndexInfoCommand.getIndexInfo();
			// Both IndexInfo classes share a simple name, so the search entity type is written
			// fully qualified to tell it from the imported configuration type.
			com.soltario.jad.search.entities.IndexInfo pojoClass = ConfigurationCopyUtil.getPojoClass(indexInfo, com.soltario.jad.search.entities.IndexInfo.class);
			indexer.updateIndexInfo(pojoClass);
		}

	}



}
