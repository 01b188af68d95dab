package com.soltario.jad.timer;

import com.soltario.jad.logging.LogWrapper;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The Class ObjectTimer.
 */
public class ObjectTimer implements Serializable {

	private static final long serialVersionUID = 1L;	
	
	/** The timer. */
	private static Timer timer = new Timer();
	
	/** The timeout. */
	private long timeout;
	
	/** The timed object. */
	private ITimedObject timedObject = null;
	
	/** The stopped. */
	private boolean stopped = false;
	
	/** The task. */
	public ObjectTimerTask task;
	
	/**
	 * The Class ObjectTimerTask
	 * Used for timer management.
	 */
	public static class ObjectTimerTask extends TimerTask implements Serializable {

		private static final long serialVersionUID = 1L;
		
		/** The last reset time. */
		private long lastResetTime;
		
		/** The lock. */
		public Object lock;
		
		/** The object timer. */
		private ObjectTimer objectTimer;
		
		/**
		 * Instantiates a new object timer task.
		 *
		 * @param objectTimer the object timer
		 */
		public ObjectTimerTask(ObjectTimer objectTimer) {
			this.objectTimer = objectTimer;
			this.lastResetTime = System.currentTimeMillis();			
			this.lock = new Object();
		}
		
		/**
		 * Instantiates a new object timer task.
		 *
		 * @param lastResetTime the last reset time
		 */
		public ObjectTimerTask(long lastResetTime) {
			this.lastResetTime = lastResetTime;
			this.lock = new Object();
		}
		
		/* (non-Javadoc)
		 * @see java.util.TimerTask#run()
		 */
		@Override
		public void run() {

			// Shares the lock with reset and stop, so neither can change state in the middle of an
			// expiry check.
			synchronized (lock) {
				long currentTime = System.currentTimeMillis();

				// timeout is in milliseconds here: a timeout of 30 expires 30000 ms after the last
				// reset.
				if ((currentTime - lastResetTime) >= objectTimer.timeout) {
					if (!objectTimer.stopped) {
						try {
							// Short pause before invalidating the object.
							Thread.sleep(500);
							// If invalidate throws, cancel is skipped and the next run tries
							// again.
							objectTimer.timedObject.invalidate();
							this.cancel();
						} catch (Exception ex) {
							LogWrapper.get(this).error(ex.getMessage(), ex);
						}
					}
				}
			}
		}
		
		/**
		 * Reset.
		 */
		public void reset() {
			synchronized (lock) {
				this.lastResetTime = System.currentTimeMillis();
			}
		}
	}
	
	/**
	 * Gets the timer.
	 *
	 * @param timedObject the timed object
	 * @param timeout the timeout
	 * @return the timer
	 */
	public static ObjectTimer getTimer(ITimedObject timedObject, int timeout) {
		ObjectTimer otimer;
		synchronized (timedObject) {
			otimer = new ObjectTimer(timedObject, timeout);
			otimer.task = new ObjectTimerTask(otimer);
			// All timers share one Timer thread, so a slow invalidate, including its 500 ms pause,
			// delays the others. The period timeout / 2 must be positive, so timeout must be at
			// least 2.
			timer.scheduleAtFixedRate(otimer.task, timeout, timeout / 2);
		}
		return otimer;
	}
	
	/**
	 * Instantiates a new object timer.
	 *
	 * @param timedObject the timed object
	 * @param timeout the timeout
	 */
	private ObjectTimer(ITimedObject timedObject, int timeout) {
		synchronized (this) {
			this.timedObject = timedObject;
			// The long literal keeps large timeouts from overflowing int.
			this.timeout = timeout * 1000l;
		}
	}
	
	/**
	 * Reset.
	 */
	public void reset() {
		synchronized (task.lock) {
			task.reset();
		}
	}
	
	/**
	 * Stop.
	 */
	public void stop() {
		synchronized (task.lock) {
			// Taking the lock waits out a running check; later runs see stopped and do nothing.
			this.stopped = true;
			task.cancel();
		}
	}
}
