/*
 * Bounds the cache at cacheSize by evicting the least recently used entry: each stored value is
 * wrapped in an LruCacheObject carrying a counter stamp, taken from count on put and refreshed on
 * each hit in getObject.
 */
package com.soltario.jad.cache;

import com.soltario.jad.cache.resource.BasicCachedResource;

import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class LruCache extends AbstractCache
{
	static public final Logger logger = Logger.getLogger("Soltario.Debug.JFAP");
	
	int count;
	
	public synchronized void putObject(Object key, Object object)
	{
	logger.debug("LruCache.putObject: " + key.toString()); 
		
		// Only a new key evicts when full; replacing an existing key keeps the size, though event
		// 0 is still fired.
		if (size() >= cacheSize && get(key) == null) 
		{
			removeObject();
		}
		
		LruCacheObject lruObject = new LruCacheObject(object,count++);
		
		put(key,lruObject); 
		fireEvent(0, (BasicCachedResource) object);
	}
	
	public Object getObject(Object key)
	{
		LruCacheObject lruObject = (LruCacheObject)get(key);
		
		synchronized(this){
			count++;	
			
			if (lruObject != null) 
			{
				lruObject.setCount(count);				
				return lruObject.getObject();
			} 
			else
			{
				return null;
			}
				
		}			
						
		
	}
	
	
	protected synchronized void removeObject()
	{
		logger.debug("LruCache.removeItem"); 

		LruCacheObject lruObject = null;
		Object removeItemKey = null;
		// Starting at count keeps only stamps below it. Example: puts a, b, c stamp 0, 1, 2 and
		// count becomes 3; getObject(a) restamps a with 4, so eviction picks b.
		int minCount = count;
		Object key = null;
		Set<Object> keys = keySet();
		Iterator<Object> iterator = keys.iterator();
		
		while ( iterator.hasNext() ) 
		{
			key = iterator.next();
			lruObject = (LruCacheObject) this.get(key);
			if ( lruObject.getCount() < minCount ) 
			{
				minCount = lruObject.getCount();
				removeItemKey = key;
			}
					
		}
		
		if (removeItemKey != null)
		{
			logger.debug("LruCache.removeItem: " + removeItemKey.toString()); 
			this.removeObject(removeItemKey);
		}
		


	}	
	public void itemRemoved() 
	{
		return; 
	}	
	
	public Object removeObject(Object key)
	{
		LruCacheObject lruObject = (LruCacheObject)remove(key); 
		BasicCachedResource resource = (BasicCachedResource)lruObject.getObject(); 
		fireEvent(2, resource);
		return resource;
	}

	@Override
	public void clean() {
		clear();

	} 	
	
}
