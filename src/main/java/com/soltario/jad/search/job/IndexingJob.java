/*
 * Workspace job whose run step fetches the bean named indexer from the inherited application
 * context and asks it to index its directories.
 */
package com.soltario.jad.search.job;

import com.soltario.jad.scheduling.quartz.AbstractWorkspaceJob;
import com.soltario.jad.search.index.Indexer;
import com.soltario.logging.LogWrapper;

public class IndexingJob extends AbstractWorkspaceJob
{

	public void run() 
	{
		LogWrapper.debug("IndexingJob - going to index");
		Indexer indexer = (Indexer)applicationContext.getBean("indexer");
		indexer.indexDirectories();
	}
	
}
