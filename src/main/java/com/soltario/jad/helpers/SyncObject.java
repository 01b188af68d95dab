/*
 * Counting signal on this object's monitor: each SmartNotify adds a permit and wakes one or all
 * waiters, and each SmartWait uses up a permit, waiting once first if none is left. When
 * needToWait is false, both calls do nothing.
 */
package com.soltario.jad.helpers;

public class SyncObject {
	int 	  count = 0;
	public boolean needToWait = true;
	public void SmartNotify() {
		SmartNotify(false);
	}
	public void SmartNotify(boolean all) {
		synchronized(this) {
			
			if (needToWait) {
				count++;
				if (all)
					notifyAll();
				else
					notify();
			}
		}
		
	}
	public void SmartWait() throws Exception {
		SmartWait(0);
	}
		
	public void SmartWait(int timeout) throws Exception {
		synchronized(this) {
			if (needToWait) {
				if (count == 0) {
					// The wait happens once, and a timeout of 0 waits without limit; if no permit
					// appeared when it ends, this is reported as a timeout.
					wait(timeout);
					if (count == 0)
						throw new Exception("wait Timed out");
				}
				count--;
			}
		}
	}

}
