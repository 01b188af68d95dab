/*
 * Shared base holding the Indexer that subclasses use; it stays null until setIndexer is called.
 */
package com.soltario.jad.search.project.executor;

import com.soltario.jad.search.index.Indexer;

public abstract class AbstractIndexingExecutor {

    protected Indexer indexer;
	
	public AbstractIndexingExecutor() {
	}
	
	public void setIndexer(Indexer indexer)
	{
		this.indexer = indexer;
	}
}
