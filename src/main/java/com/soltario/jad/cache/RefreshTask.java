package com.soltario.jad.cache;

import com.soltario.jad.cache.feeder.AbstractFeeder;

import java.util.TimerTask;

import org.apache.log4j.Logger;

public class RefreshTask extends TimerTask 
{
	private static Logger logger = Logger.getLogger("Soltario.Debug.JFAP");
	/**
	 * for updating active feeds we need to keep  
	 * an instance of the cacheManager 
	 * and the correspnding feeer for this task
	 */
    CacheManager cacheManager;
    /**
     * The feeder's resource location is used only in log messages; updates go through
     * cacheManager.
     */
    AbstractFeeder feeder;
    
    /**
     * Consturctor - create the RefreshTask for perdiodic update of the resource
     * @param cacheManager
     * @param feeder
     */
    public RefreshTask(CacheManager cacheManager, AbstractFeeder feeder){
    	this.cacheManager = cacheManager;
    	this.feeder = feeder;
    }
    	
	public void run()
	{
		logger.debug("Run RefreshTask for: " + feeder.getResourceLocation() );
		/**
		 * Update the  cache with resources from the feeder 
		 */
		try {
			// Catching here matters: an exception escaping a TimerTask kills the shared Timer
			// thread and stops every other feeder's refresh.
			feeder.updateResourcesInCache(cacheManager);
		} catch (Exception e) {
			logger.error("Fail to update cachedResource: " + feeder.getResourceLocation(), e);
		}
	}
}
