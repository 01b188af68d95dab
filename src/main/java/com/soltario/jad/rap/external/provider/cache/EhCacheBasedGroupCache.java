/*
 * Keeps a set of group names per agent name in an Ehcache given through setCache, which must be
 * called before any put or get.
 */
package com.soltario.jad.rap.external.provider.cache;

import com.soltario.jad.logging.LogWrapper;

import java.util.Set;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;

public class EhCacheBasedGroupCache implements GroupCache{
       
	private Ehcache cache;
       
	public void setCache(Ehcache cache){
		this.cache = cache;
	}
	public void putGroupsInCache(String agentName, Set<String> groupNames){
		Element element = new Element(agentName, groupNames);
		LogWrapper.debug("Cache put: " + element.getKey());
		cache.put(element);
	}
	public Set<String> getGroupsFromCache(String agentName){
		Element element = null;
		try{
			element = cache.get(agentName);
        }
        catch (CacheException cacheException){
        	LogWrapper.error("Cache failure: ", cacheException);
        }
        LogWrapper.debug("Cache hit: " + (element != null) + "; group: " + agentName);
        // A null element covers both a real miss and a read that threw CacheException above, so
        // either way the caller gets null.
        if(element == null){
        	return null;
        }
		return  (Set<String>) element.getValue();
	}
}
