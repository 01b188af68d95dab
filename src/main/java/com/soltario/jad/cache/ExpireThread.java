/*
 * Runs a low-priority daemon loop that sleeps for expireThreadRate milliseconds and then calls
 * cacheManager.clean(), logging and swallowing any exception so the loop keeps going. It stops
 * when isRunning is cleared or the thread is interrupted.
 */
package com.soltario.jad.cache;

import com.soltario.jad.logging.LogWrapper;

import org.apache.log4j.Logger;

public class ExpireThread extends Thread
{

	public static Logger logger = Logger.getLogger("Soltario.Debug.JFAP");

	CacheManager cacheManager;
	volatile boolean isRunning;
	
	long expireThreadRate = 300 * 1000;

	public ExpireThread(CacheManager cacheManager) {
		super("Expiration thread");

		this.cacheManager = cacheManager;
		setPriority(Thread.MIN_PRIORITY);
		setDaemon(true);

		isRunning = false;
	}

	public void run() {
		isRunning = true;
		while (isRunning) 
		{
			try
			{
				//sleep for the configured expire rate
				Thread.sleep(expireThreadRate);
			}
			catch (InterruptedException ex) {
				// An interrupt ends the loop; the check below then skips the clean that would have
				// followed the sleep.
				isRunning = false;
			}
			
			if (isRunning) 
			{
				LogWrapper.info(0,"ExpireThread is going to clean expired items in the cache");
				
				try {
					cacheManager.clean();
				}
				catch (Exception e) {
					LogWrapper.error(0,e);
				}
			}
		}
	}
	

	/**
	 * @return Returns the isRunning.
	 */
	public boolean isRunning() { return isRunning; }
	/**
	 * @param running The isRunning to set.
	 */
	public void setRunning(boolean running) { isRunning = running; }

	/**
	 * @return Returns the expire thread rate in milliseconds.
	 */
	public long getExpireThreadRate() { return expireThreadRate; }

	public void setExpireThreadRate(long expireThreadRate) {
		// Takes minutes and stores milliseconds, unlike the getter: 5 becomes 300000, the default.
		this.expireThreadRate = expireThreadRate * 60L * 1000L;
	}

}
