/*
 * Caches the set of ExternalUser objects for each group name in an Ehcache, with the group name as
 * element key and the set as value.
 */
package com.soltario.jad.rap.external.provider.cache;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.rap.external.provider.ExternalUser;

import java.util.Set;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;

public class EhCacheBasedUserCache implements UserCache{

	private Ehcache cache;
	
	public Set<ExternalUser> getUsersFromCache(String groupName){
		Element element = null;
		try{
			element = cache.get(groupName);
        }
        catch (CacheException cacheException){
        	// A failing read is logged, not thrown, and ends as a null miss below.
        	LogWrapper.error("Cache failure: ", cacheException);
        }
        LogWrapper.debug("Cache hit: " + (element != null) + "; group: " + groupName);
        if(element == null){
        	return null;
        }
		return  (Set<ExternalUser>) element.getValue();
	}
	
	
	public void putUsersInCache(String groupName, Set<ExternalUser> users){
		Element element = new Element(groupName,users);
		LogWrapper.debug("Cache put users for group: " + element.getKey());
		cache.put(element);	
	}

	/**
	 * Required before either cache method runs, since both use the field without a null check.
	 */
	public void setCache(Ehcache cache){
		this.cache = cache;
	}
}
