/*
 * Provides the base for caches: a HashMap of entries, a configured size and a set of event
 * listeners. Subclasses implement putObject, getObject, removeObject and clean, and call fireEvent
 * to notify listeners. The map's initial capacity is always DEFAULT_CACHE_SIZE, whatever cacheSize
 * the constructor receives.
 */
package com.soltario.jad.cache;

import com.soltario.jad.cache.event.CacheEvent;
import com.soltario.jad.cache.event.ICacheEventListener;
import com.soltario.jad.cache.resource.BasicCachedResource;
import com.soltario.jad.logging.LogWrapper;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class AbstractCache {

	protected Map<Object, Object> cache = new HashMap<>(DEFAULT_CACHE_SIZE);
	protected static final int DEFAULT_CACHE_SIZE = 200;
	protected int cacheSize;
	protected int currentCacheSize;
	private Set<ICacheEventListener> cacheEventListeners;

	public AbstractCache() {
		this(DEFAULT_CACHE_SIZE);
	}

	protected AbstractCache(int cacheSize) {
		this.cacheSize = cacheSize;
		// The synchronized wrapper makes add and remove safe across threads. Iterating it still
		// needs the set's own lock, which fireEvent takes.
		cacheEventListeners = Collections.synchronizedSet(new HashSet<ICacheEventListener>());
	}

	public abstract void putObject(Object cacheKey, Object object);

	public abstract Object getObject(Object cacheKey);

	protected abstract void removeObject();

	protected abstract Object removeObject(Object cacheKey);

	public abstract void clean();

	public synchronized void clear() {
		cache.clear();
	}

	public synchronized boolean isEmpty() {
		return cache.isEmpty();
	}

	public synchronized boolean containsKey(Object key) {
		return cache.containsKey(key);
	}

	public synchronized boolean containsValue(Object value) {
		return cache.containsValue(value);
	}

	/**
	 * The view methods return the map's live views. Changes made through them alter the cache
	 * directly, and iterating one while another thread puts can throw
	 * ConcurrentModificationException.
	 */
	public Collection<Object> values() {
		return cache.values();
	}

	public synchronized void putAll(Map<Object, Object> map) {
		cache.putAll(map);
	}

	public Set<java.util.Map.Entry<Object, Object>> entrySet() {
		return cache.entrySet();
	}

	public Set<Object> keySet() {
		return cache.keySet();
	}

	public synchronized Object get(Object key) {
		return cache.get(key);
	}

	/**
	 * Put, remove, get, containsKey and clear lock this instance; the view methods do not.
	 */
	public synchronized Object remove(Object key) {
		return cache.remove(key);
	}

	public synchronized Object put(Object key, Object value) {
		return cache.put(key, value);
	}

	public int size() {
		return cache.size();
	}

	public void addCacheEventListener(ICacheEventListener listener) {
		// A null listener is ignored instead of being stored and later called.
		if (null != listener) {
			cacheEventListeners.add(listener);
		}
	}

	public void removeCacheEventListener(ICacheEventListener listener) {
		if (null != listener) {
			cacheEventListeners.remove(listener);
		}
	}
	
	public void removeAllCacheEventListener() {
		cacheEventListeners.clear();
	}

	protected void fireEvent(int eventType, BasicCachedResource cachedResource) {
		CacheEvent cacheEvent = new CacheEvent(this, eventType, cachedResource);
		// Callbacks run while the set's lock is held, so other threads cannot add or remove
		// listeners until dispatch ends. A listener that changes the set from within its callback
		// breaks the fail-fast iterator.
		synchronized(cacheEventListeners) {
			Iterator<ICacheEventListener> iter = cacheEventListeners.iterator();
			while (iter.hasNext()) {
				ICacheEventListener cacheEventListener = iter.next();
				// The type maps as follows: 0 goes to resourceAdded, 1 and 4 to resourceUpdated
				// and 2 to resourceRemoved. Any other value, 3 for example, only logs an error and
				// notifies no one.
				switch (eventType) {
					case 0:
						cacheEventListener.resourceAdded(cacheEvent);
						break;
					case 1:
						cacheEventListener.resourceUpdated(cacheEvent);
						break;
					case 2:
						cacheEventListener.resourceRemoved(cacheEvent);
						break;
					case 4:
						cacheEventListener.resourceUpdated(cacheEvent);
						break;
					default:
						LogWrapper.error("None of the cases in the AbstractCache.fireEvent() was not matched. eventType=" + eventType);
						break;
				}
			}
		}
	}

	public int getCacheSize() {
		return cacheSize;
	}

	public void setCacheSize(int cacheSize) {
		this.cacheSize = cacheSize;
	}

	public int getCurrentCacheSize() {
		// This reports the live entry count from size(), not the currentCacheSize field set below.
		return size();
	}

	public void setCurrentCacheSize(int currentCacheSize) {
		this.currentCacheSize = currentCacheSize;
	}
}
