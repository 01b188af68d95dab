/*
 * Base for feeders that fetch an external resource and push it into a CacheManager, holding the
 * settings they share: source location, logical name, refresh rate, TTL and enabled flag.
 * Subclasses supply init, one-off retrieval and the cache update pass.
 */
package com.soltario.jad.cache.feeder;

import com.soltario.jad.cache.CacheManager;

import org.apache.log4j.Logger;

public abstract class AbstractFeeder {
	/**
	 * 1 * 60 * 1000 = 60000; refreshRate starts at this value unless a setter overwrites it.
	 */
	public static final long DEFAULT_REFRESH_RATE = 1 * 60 * 1000;

	public static Logger logger = Logger.getLogger("Soltario.Debug.JFAP");

	
	protected String location;
	protected String logicalName;
	
	public void setResourceLocation(String location){
		this.location=location;
	}
	public String getResourceLocation(){
		return location;
	}
	
	protected long refreshRate = DEFAULT_REFRESH_RATE;
	protected long ttl;
	protected boolean enabled;

	public long getRefreshRate() {
		return refreshRate;
	}

	public void setRefreshRate(long refreshRate) {
		this.refreshRate = refreshRate;
	}

	
	public String getLogicalName(){
		return logicalName;
	}
	
	public void setLogicalName(String logicalName){
		this.logicalName = logicalName;
	}

	public long getTtl() {
		return ttl;
	}

	public void setTtl(long ttl) {
		this.ttl = ttl;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		// Boolean.parseBoolean yields true only for "true" in any letter case; null or any other
		// text leaves the feeder disabled.
		this.enabled = Boolean.parseBoolean(enabled);
	}

	public  abstract void init();
		
	public abstract Object retriveResource();

	public abstract void updateResourcesInCache(CacheManager cacheManager);
	
}
