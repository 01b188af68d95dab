/*
 * A one-shot watchdog for a single action. When run fires and the task has not been stopped, it
 * logs the timeout, has the manager cancel all pending timers and reports the timed-out action.
 * containsEvent tells the manager which events end the wait. stopTask and run share one lock, so a
 * stop and a firing never interleave.
 */
package com.soltario.jad.cti.event;

import com.soltario.jad.cti.error.CTIMsgKey;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.logging.LogWrapper;

import java.io.Serializable;
import java.util.TimerTask;

import javax.servlet.http.HttpSession;

public class EventTimerTask extends TimerTask implements Serializable 
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * A plain Object is not Serializable, and the task is serialized inside the manager's timer
	 * list.
	 */
	private static class SerializableLock implements Serializable {
	    public static final long serialVersionUID = 2L;
	}

	private long lastResetTime = System.currentTimeMillis();
	public SerializableLock lock = new SerializableLock();
	
	private Class<?>[] eventToResetList;
	private String action;
	private long timeout;
	/**
	 * Checked inside the lock in run, so a stopTask that wins the lock suppresses the timeout even
	 * if the Timer has already dispatched run.
	 */
	boolean stopped = false;
	transient EventTimerManager timerMgr = null;
	private transient HttpSession session = null; 
	
	/** 
	 * C'tor 
	 */
	public EventTimerTask(long timeout,String action,Class<?>[] eventToResetList, EventTimerManager mgr, HttpSession session)
	{
		super();
		this.timeout = timeout;
		this.action = action;
		this.eventToResetList = eventToResetList;
		this.timerMgr = mgr;
		this.session = session;
	}
	
	/**
	 * A null event never matches, since isInstance(null) is false.
	 */
	public boolean containsEvent(ICTIEvent e)
	{
		for (int i=0; i<eventToResetList.length;i++)
		{
			if (eventToResetList[i].isInstance(e))
				return true;
		}
		
		return false;
	}
	
	public void stopTask()
	{
		synchronized (lock) {
			stopped = true;
			this.cancel();	
		}
	}
	
	@Override
	public void run() {
		synchronized (lock) {
			long currentTime = System.currentTimeMillis();
			if ((currentTime - lastResetTime) >= timeout && stopped == false)
			{
				try {
					LogWrapper.error(LogWrapper.CTI, CTIMsgKey.ERR25, new Object[]{this, action, this.getEventToResetToString()});
					// This also cancels and unlinks this task if it is still listed; the lock is
					// reentrant, so stopTask does not block here.
					timerMgr.resetAllTimers();
					timerMgr.notifyTimeoutWithTimeoutEvent(action);
				} catch (Exception ex) {
					// Any failure is logged, and the finally block still cancels the task.
					LogWrapper.error(0, CTIMsgKey.ERR26, new Object[]{ex.getMessage(), ex});
				}  finally {
					this.cancel();
				}
			}
		}
	}

	public Class<?>[] getEventToResetList() {
		return eventToResetList;
	}

	public void setEventToResetList(Class<?>[] eventToResetList) {
		this.eventToResetList = eventToResetList;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public EventTimerManager getTimerMgr() {
		return timerMgr;
	}

	public void setTimerMgr(EventTimerManager timerMgr) {
		this.timerMgr = timerMgr;
	}

	/**
	 * For example, {VceOnHold, VceDisconnected} gives "VceOnHold,VceDisconnected.", and an empty
	 * array gives ".".
	 */
	public String getEventToResetToString()
	{
		String res = "";
		for (int i=0;i<eventToResetList.length;i++)
		{
			if (i>0)
				res+=",";
			res+=eventToResetList[i].getSimpleName();
		}
		res+=".";
		
		return res;
	}

	public HttpSession getSession() {
		return session;
	}

	public void setSession(HttpSession session) {
		this.session = session;
	}
	
	
	
}
