/*
 * Queue in first-in, first-out order where consumers block on a SyncObject until an item arrives
 * or exit is called. Enqueue adds under syncObj's monitor and wakes all waiters. Dequeue waits
 * again until an item or exit, while DequeueOne waits at most once and may return null. After
 * exit, both return null even if items remain.
 */
package com.soltario.jad.helpers;

import java.util.Vector;

public class WaitQueue {
	private boolean exit = false;
	private int		timeout = 0;
	
	public int getTimeOut() {return timeout;}
	public void setTimeOut(int value) { timeout=value;}
	public void exit() {
		 exit = true;
		 syncObj.SmartNotify(true);
	};
	
	Vector<Object> queue = new Vector<Object>();
	SyncObject syncObj = new SyncObject();
	
	public void Enqueue(Object obj)	{
		synchronized(syncObj)		{
			queue.add(obj);
			syncObj.SmartNotify(true);
		}
	}
	
	public Object DequeueOne() throws Exception	{
		synchronized (syncObj){
			// waits at most once
			while (!exit && queue.size() == 0) {
				try {
					// The monitor is already held, and the inner wait releases it so Enqueue can
					// run meanwhile.
					syncObj.SmartWait(timeout);
				} catch (Exception e) {
					// A timeout caused by exit is swallowed so the method returns null instead.
					if (!exit) throw e;
				}
				break;
			}
			
			if (!exit && queue.size() > 0) {
				return queue.remove(0);
			}
			else {
				return null;
			}
		}
	}
	public Object Dequeue() throws Exception	{
		synchronized (syncObj){
			while (!exit && queue.size() == 0)	{
				try {
					syncObj.SmartWait(timeout);
				} catch (Exception e) {
					if (!exit) throw e;
				}
			}
			
			if (!exit) {
				return queue.remove(0);
			}
			else {
				return null;
			}
		
		}
	}
	public int	size() { return queue.size();}

}
