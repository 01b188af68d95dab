/*
 * Feeder for the FILE type whose init, retrieval and cache update do nothing; retrieval returns
 * null.
 */
package com.soltario.jad.cache.feeder;

import com.soltario.jad.cache.CacheManager;

public class FileFeeder extends AbstractFeeder {

	
	@Override
	public void init() {
	}

	@Override
	public Object retriveResource() {
		return null;
	}

	@Override
	public void updateResourcesInCache(CacheManager cacheManager) {

	}
}
