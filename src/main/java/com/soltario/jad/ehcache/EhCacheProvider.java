/*
 * Holds one Ehcache CacheManager in a static field that the static setter writes and the instance
 * getter reads, so every instance sees the last manager set. start and stop do nothing.
 */
package com.soltario.jad.ehcache;

import com.soltario.jad.logging.LogWrapper;

import java.util.Properties;

import net.sf.ehcache.CacheManager;

import org.hibernate.cache.CacheException;

public class EhCacheProvider  {
	
	private static CacheManager cacheManager = null;

	public static void setCacheManager(CacheManager cacheManager) {
		LogWrapper.debug("EhCacheProvider.setCacheManager: "+cacheManager);
		EhCacheProvider.cacheManager = cacheManager;
	}

	public boolean isMinimalPutsEnabledByDefault() {
		return false;
	}

	public void start(Properties properties) throws CacheException {
	}

	public void stop() {
	}

	public CacheManager getCacheManager() {
		return cacheManager;
	}
}
