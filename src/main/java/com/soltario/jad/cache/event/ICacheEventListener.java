/*
 * Callbacks a listener implements to hear of resources removed, added or updated in cache.
 */
package com.soltario.jad.cache.event;

import java.util.EventListener;

public interface ICacheEventListener extends EventListener
{
	public void resourceRemoved(CacheEvent cacheEvent);
	public void resourceAdded(CacheEvent cacheEvent);
	public void resourceUpdated(CacheEvent cacheEvent);
}
