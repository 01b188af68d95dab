/*
 * Wraps one AbstractCache chosen by a type string and forwards each call to it. CacheManager holds
 * an instance of this class.
 */
package com.soltario.jad.cache;

import com.soltario.jad.cache.event.ICacheEventListener;

import java.util.Set;

public class Cache {

	AbstractCache cache;

	public Cache(String type) {
		createCache(type);
	}

	private void createCache(String cacheType) {
		// Only the exact string CacheManager.LRU_CACHE ("LRU") selects LruCache; any other value,
		// "lru" included, selects ExpiredCache. A null type throws NullPointerException.
		if (cacheType.equals(CacheManager.LRU_CACHE))
			cache = new LruCache();
		else
			cache = new ExpiredCache();
	}

	public void addResourceToCache(Object key, Object resource) {
		cache.putObject(key, resource);
	}

	public Object getResourceFromCache(Object key) {
		Object resource = cache.getObject(key);
		return resource;
	}

	public Object removeResourceFromCache(Object key) {
		// This calls the protected removeObject(Object), which is reachable because the class
		// shares AbstractCache's package.
		Object resource = cache.removeObject(key);
		return resource;
	}

	public Set<Object> keySet() {
		return cache.keySet();
	}

	public void addCacheEventListener(ICacheEventListener listener) {
		cache.addCacheEventListener(listener);
	}

	public void removeCacheEventListener(ICacheEventListener listener) {
		cache.removeCacheEventListener(listener);
	}
	
	public void removeAllCacheEventListener() {
		cache.removeAllCacheEventListener();
	}

	public void setCacheSize(int cacheSize) {
		// Zero or negative sizes are ignored and the current size is kept.
		if (cacheSize > 0) {
			cache.setCacheSize(cacheSize);
		}
	}

	public int getCacheSize() {
		return cache.getCacheSize();
	}

	public void clean() {
		cache.clean();
	}

	public boolean containsKey(Object key) {
		return cache.containsKey(key);
	}

	public int getCurrentCacheSize() {
		return cache.getCurrentCacheSize();
	}

	public void clear() {
		cache.clear();
	}

}
