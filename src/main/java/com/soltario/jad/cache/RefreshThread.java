package com.soltario.jad.cache;

import com.soltario.jad.cache.feeder.AbstractFeeder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

/**
 * 
 * Creates a Thread Timer that runs the refresh tasks of the registered feeders 
 * until canceled  
 *
 */
public class RefreshThread 
{	    
	/**
	 * keep a reference to the thread timer
	 */
	private Timer refreshTimer = new Timer(true);
	
	/**
	 * Map to store all the active refershTasks according to the ID, the logical name of the resource 
	 */
	private Map<String, RefreshTask> registeredTasks = new HashMap<String, RefreshTask>();
	
	/**
	 * Feeder refresh rates are in minutes: a rate of 5 gives a period of 300,000 ms.
	 */
	final static long ONE_MINUTE = 60000L;
	

	/**
	 * add a task to the cache manager with arguments 
	 * @param manager the cacheManager that the feeder is registered to
	 * @param feeder the feeder of the resource
	 */
	public void addTask(CacheManager manager, AbstractFeeder feeder)
	{
    	// Runs once immediately, then repeats with fixed delay. A refresh rate of 0 or less gives
    	// a non-positive period, which Timer.schedule rejects. To replace a feeder already
    	// registered, use updateTask so the old task is canceled first.
    	RefreshTask refreshTask = new RefreshTask(manager, feeder); 
    	//update the task list	    
    	registeredTasks.put(feeder.getLogicalName(), refreshTask);
    	//schedule the task 
    	refreshTimer.schedule(refreshTask, 0, feeder.getRefreshRate() * ONE_MINUTE  ); 
	}
	
	/**
	 * update a task in the refresh list 
	 * @param manager the cacheManager that the feeder is registered to
	 * @param feeder the feeder of the resource
	 */
	public void updateTask(CacheManager manager, AbstractFeeder feeder)
	{		
		//get the refresh task for this feeder 
		RefreshTask refreshTask = registeredTasks.get(feeder.getLogicalName()); 
		if (refreshTask != null)
		{
			// Cancel stops future runs; a run already in progress still finishes.
			refreshTask.cancel();
			registeredTasks.remove(feeder.getLogicalName());
		}
		//create a new task with new refresh rate
		addTask(manager,feeder);
	}	

	/**
	 * remove a task from the refersh list
	 * @param feedId the feedId of the resource
	 */
	public void removeTask(String feedId)
	{
		// feedId must equal the logical name the feeder had when addTask registered it.
		RefreshTask refreshTask = registeredTasks.get(feedId); 
		if (refreshTask != null)
		{
			refreshTask.cancel();
			registeredTasks.remove(feedId);
		}
	}
	
	/**
	 * remov all task refresh task for the feeders
	 */
	public void removeAllTasks()
	{		
		for (Iterator<RefreshTask> it =registeredTasks.values().iterator(); it.hasNext();) 
		{
			RefreshTask refreshTask = it.next();
			refreshTask.cancel();
			it.remove();
		}
		// After the timer is canceled, this instance cannot schedule again; a later addTask throws
		// IllegalStateException.
		refreshTimer.cancel();
	}
	
}
