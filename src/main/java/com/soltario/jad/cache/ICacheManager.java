/*
 * Declares the cache operations the managers implement: adding, reading, checking and removing
 * resources by key, refreshing or dropping a feed by id, and registering or removing event
 * listeners.
 */
package com.soltario.jad.cache;

import com.soltario.jad.cache.event.ICacheEventListener;
import com.soltario.jad.cache.resource.BasicCachedResource;

public interface ICacheManager
{
	/**
	 * Lies in SoltarioDomain, which CommonCacheManager queries with a domain-wide pattern.
	 */
	final String CACHE_MANAGER_OBJECT_NAME = "SoltarioDomain:System=JFAP, Name=CACHE_MANAGER";
	
	public void addResourceToCache(Object key, BasicCachedResource resource ); 
	
	public void addResourceToCache(Object key, BasicCachedResource resource, boolean enableUpdate, boolean pushMessage);
	
	public Object getResourceFromCache(Object key);
	
	public void removeResourceFromCache(Object key);

	public boolean containsKey(Object key);

	public void update(String feedId, String projectId); 

	public void remove(String feedId); 

	public void addCacheEventListener(ICacheEventListener theListener);
	
	public void removeCacheEventListener(ICacheEventListener theListener);
}
