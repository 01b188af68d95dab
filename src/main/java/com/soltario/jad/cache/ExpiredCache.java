/*
 * Keeps resources in a cacheSize-bounded map, stamping each with its store time on put and firing
 * event 0 for a new key, 4 or 1 for an existing key depending on whether content changed, and 2 on
 * removal. clean drops every resource that reports itself expired.
 */
package com.soltario.jad.cache;

import com.soltario.jad.cache.resource.BasicCachedKey;
import com.soltario.jad.cache.resource.BasicCachedResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class ExpiredCache extends AbstractCache
{
	static final public Logger logger = Logger.getLogger("Soltario.Debug.JFAP");

	public void clean()
	{
		synchronized (this) 
		{		
			Set<Object> keys = cache.keySet();
			Iterator<Object> it = keys.iterator();
			BasicCachedResource current = null;
			Object key = null;
			// Keys are gathered first and removed after the loop so removals do not alter the key
			// set while it is being iterated.
			List<BasicCachedKey> removedItems = new ArrayList<BasicCachedKey>();

			while (it.hasNext()) 
			{
				key = (BasicCachedKey) it.next();
				current = (BasicCachedResource) cache.get(key);
				if (current.isExpired()) 
				{
					removedItems.add((BasicCachedKey)key);
					logger.debug("Remove item with key: " + key);
				}

			}
			for (int i=0 ; i < removedItems.size(); i++){
					removeObject(removedItems.get(i));
			}
		}
		logger.debug("ExpiredCache after clean , size is cache.size=: "+ cache.size());
	}

	public void putObject(Object key, Object resource) 
	{
		synchronized (this) 
		{
			if (containsKey(key))
			{
				//Update cacheObject if  already exists
				Object existing = getObject(key);
				BasicCachedResource existsingResource = (BasicCachedResource)existing;
				if (!existsingResource.isIdenticalTo((BasicCachedResource)resource))
				{
					//in case that the resource content was updated for existing resource send CONTENT_UPDATED event
					logger.debug("The actual content of the resource was updated therfore sending a content_updtaed event");
					fireEvent(4, (BasicCachedResource) resource);
				}
				else
					fireEvent(1, (BasicCachedResource) resource);
			} 
			else 
			{
				// Full cache and new key: one entry is evicted first; if none qualifies, nothing
				// is removed and the new entry is still added.
				if (size() >= cacheSize)
				{
					logger.debug("ExpiredCache.putObject - no free space");
					removeObject();
				}
				fireEvent(0, (BasicCachedResource) resource);
			}
			((BasicCachedResource)resource).setWhenUpdated(System.currentTimeMillis());
			put(key, resource);
		}
	}

	public Object getObject(Object key)
	{

		if (containsKey(key)) {
			return get(key);
		} else {
			return null;
		}

	}

	protected void removeObject()
	{
		synchronized (this) 
		{
			Iterator<Object> it =  cache.values().iterator();
			// Starting at now means only entries stamped strictly earlier can be chosen; entries
			// with ttl -1 are never chosen. Example: stamps 100 and 50 with ttl 10 give the one at
			// 50.
			long time = System.currentTimeMillis();
			BasicCachedResource current = null;
			
			BasicCachedResource lastUpdated = null;
			
			while (it.hasNext())
			{
				current = (BasicCachedResource) it.next();
				if ((current.getWhenUpdated() < time) && (current.getTtl()>-1))
				{
					time = current.getWhenUpdated();
					lastUpdated = current;
				}
			}
			if (lastUpdated != null){
				logger.debug("ExpiredCache.putObject remove last updated: " + lastUpdated.getKey());
				removeObject(lastUpdated.getKey());
			}

		}
	}


	public Object removeObject(Object key)
	{
		BasicCachedResource resource = (BasicCachedResource)remove(key);
		fireEvent(2, resource);
		return resource;
	}

}
