/*
 * Base for RSS project executors: holds the cache manager that subclasses call, which must be set
 * through the setter before execute runs.
 */
package com.soltario.jad.rss.project.executor;

import com.soltario.jad.cache.ICacheManager;
import com.soltario.project.interfaces.ProjectExecutor;

public abstract class AbstractRssExecutor implements ProjectExecutor {
	protected ICacheManager cacheManager;

	public void setCacheManager(ICacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}
}
