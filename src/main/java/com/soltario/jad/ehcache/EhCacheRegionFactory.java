/*
 * Hibernate cache region factory that takes a CacheManager handed in from outside. setCacheManager
 * stores it in a static field, and start copies it into the inherited manager field before
 * delegating to the parent's start.
 */
package com.soltario.jad.ehcache;

import java.util.Properties;

import net.sf.ehcache.CacheManager;

import org.hibernate.cache.CacheException;
import org.hibernate.cache.ehcache.SingletonEhCacheRegionFactory;
import org.hibernate.cfg.Settings;

public class EhCacheRegionFactory extends SingletonEhCacheRegionFactory {
	private static final long serialVersionUID = 1L;

	public EhCacheRegionFactory(Properties prop) {
		super(prop);
	}

	public EhCacheRegionFactory() {
		// Delegates with empty Properties, so both constructors reach the same parent constructor.
		this(new Properties());
	}

	private static CacheManager cacheManager = null;

	// Hands the externally set cache manager to the region factory before starting it
	@Override
	public void start(Settings settings, Properties properties)
			throws CacheException {
		// The static field is read only here, so a manager set after start does not reach this
		// instance's field.
		manager = cacheManager;
		super.start(settings, properties);
	}

	public boolean isMinimalPutsEnabledByDefault() {
		return false;
	}

	public static void setCacheManager(CacheManager cacheManager) {
		EhCacheRegionFactory.cacheManager = cacheManager;
	}

	/**
	 * Returns the inherited field, whatever value it holds after start, not the static one.
	 */
	public CacheManager getCacheManager() {
		return manager;
	}
}
