/*
 * Guards each CTI action with a watchdog timer. addTimer schedules an EventTimerTask on the shared
 * Timer for any action listed in actionToEventMap and keeps the task in a list under a lock. When
 * an incoming event matches one of the action's expected event classes, resetTimersForEvent
 * cancels and drops that timer. If no such event arrives in time, the task calls back into
 * resetAllTimers and notifyTimeoutWithTimeoutEvent, which posts a VceOperationTimout to the voice
 * notification queue. The Timer and the voice proxy must be set from outside before addTimer runs.
 */
package com.soltario.jad.cti.event;

import com.soltario.jad.cti.agent.CTICommonInformation;
import com.soltario.jad.cti.agent.OpenMediaOperationProxy;
import com.soltario.jad.cti.agent.VoiceOperationProxy;
import com.soltario.jad.cti.events.openMedia.cti.OceDone;
import com.soltario.jad.cti.events.openMedia.cti.OceLoginAck;
import com.soltario.jad.cti.events.openMedia.cti.OceTalking;
import com.soltario.jad.cti.events.openMedia.cti.OceUnanswered;
import com.soltario.jad.cti.events.openMedia.cti.agent.OceAgentNotReady;
import com.soltario.jad.cti.events.openMedia.cti.agent.OceAgentReady;
import com.soltario.jad.cti.events.voice.cti.VceConferenced;
import com.soltario.jad.cti.events.voice.cti.VceDestinationBusy;
import com.soltario.jad.cti.events.voice.cti.VceDialing;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceInboundCall;
import com.soltario.jad.cti.events.voice.cti.VceOnHold;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.events.voice.cti.VceTransferredIncall;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentACW;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentLoggedOn;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentNotReady;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentReady;
import com.soltario.jad.cti.events.voice.cti.internal.VceOperationTimout;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.spring.web.context.request.RequestContextListenerEmulator;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;

import javax.servlet.http.HttpSession;

public class EventTimerManager implements Serializable 
{
	private static final long serialVersionUID = 1L;

	// for each action, the events whose arrival stops that action's timer
	public static final HashMap<String,Class<?>[]> actionToEventMap;
	
	/**
	 * Pending tasks, serialized with the manager; every read or change happens inside
	 * synchronized(lockEventTimersList).
	 */
	private ArrayList<EventTimerTask> eventTimersList = null;
	/**
	 * This field is transient, so readObject recreates it; otherwise a deserialized manager would
	 * synchronize on null.
	 */
	private transient Object lockEventTimersList = new Object();
	private transient VoiceOperationProxy voiceOperationProxy;
	private transient OpenMediaOperationProxy openMediaOperationProxy;
	
	private transient Timer timer;
	/**
	 * Session from the most recent addTimer call, used to rebuild request context on the timer
	 * thread.
	 */
	private transient HttpSession ctiSession = null; 
	
	/**
	 * 60000 ms (one minute), used when the CTIEventTimeout setting is absent or not an integer.
	 */
	private static final int DEFAULT_TIMEOUT = 1000*60;
	
	static{
		// Filled once at class load; addTimer matches keys exactly, and a timer stops when an
		// event is an instance of any class in its array.
		actionToEventMap = new HashMap<String,Class<?>[]>();
		
		//voice
		actionToEventMap.put("setAgentStatus", new Class[]{VceAgentReady.class , VceAgentNotReady.class, VceAgentACW.class, VceAgentNotReady.class, VceAgentLoggedOn.class, VceInboundCall.class, VceDisconnected.class});
		actionToEventMap.put("answer", new Class[]{VceTransferredIncall.class, VceTalking.class, VceDisconnected.class});
		actionToEventMap.put("hold", new Class[]{VceOnHold.class, VceDisconnected.class});
		actionToEventMap.put("retrieve", new Class[]{VceTransferredIncall.class, VceDialing.class, VceDestinationBusy.class, VceTalking.class, VceDisconnected.class});
		actionToEventMap.put("consult", new Class[]{VceTransferredIncall.class, VceOnHold.class, VceDisconnected.class,VceTalking.class, VceDestinationBusy.class, VceDialing.class});
		actionToEventMap.put("transferFromConsultation", new Class[]{VceTransferredIncall.class, VceOnHold.class, VceDisconnected.class,VceTalking.class, VceDestinationBusy.class});
		actionToEventMap.put("joinConference", new Class[]{VceTransferredIncall.class, VceOnHold.class, VceDisconnected.class,VceTalking.class, VceDestinationBusy.class, VceConferenced.class});
		actionToEventMap.put("warmTransferStart", new Class[]{VceAgentReady.class, VceAgentNotReady.class, VceAgentACW.class, VceDisconnected.class,VceTalking.class, VceTransferredIncall.class});
		actionToEventMap.put("warmTransferComplete", new Class[]{VceDisconnected.class, VceTalking.class});
		actionToEventMap.put("hangup", new Class[]{VceDisconnected.class});
		actionToEventMap.put("reconnect", new Class[]{VceTransferredIncall.class, VceTalking.class, VceDisconnected.class});
		actionToEventMap.put("login", new Class[]{VceAgentReady.class, VceAgentNotReady.class, VceAgentLoggedOn.class});
		actionToEventMap.put("singleStepTransfer", new Class[]{VceDisconnected.class,VceTalking.class});
		actionToEventMap.put("makeCall", new Class[]{VceDialing.class, VceDisconnected.class,VceTalking.class});
		
		//open media
		actionToEventMap.put("setMediaStatus", new Class[]{OceLoginAck.class, OceAgentReady.class, OceAgentNotReady.class});
		actionToEventMap.put("acceptOpenMedia", new Class[]{OceTalking.class, OceUnanswered.class});
		actionToEventMap.put("markDoneOpenMedia", new Class[]{OceDone.class});
	}
	
	/**
	 * C'tor 
	 */
	public EventTimerManager()
	{
		eventTimersList = new ArrayList<EventTimerTask>();
	}	
	
	
	
	/**
	 * Runs on the Timer thread, where no request is bound, so it first emulates request context
	 * for the stored session before notifying; the timed-out action name travels as the event
	 * data.
	 */
	protected void notifyTimeoutWithTimeoutEvent(String action)
	{
		RequestContextListenerEmulator emulator = new RequestContextListenerEmulator();
		emulator.emulate(getCtiSession());
		ICTIEvent ctiEvent = new VceOperationTimout();
		ctiEvent.setData(action);
		voiceOperationProxy.getCtiNotificationManager().notifyObservers("QUEUE_VOICE_EVENT",ctiEvent);
	}
	
	/**
	 * Each call adds a new task even if one for the same action is already pending, so two calls
	 * give two independent timers; unknown actions are only logged.
	 */
	public void addTimer(String action, HttpSession session)
	{
		setCtiSession(session);
		EventTimerTask eventTimerTask;
		if (actionToEventMap.get(action) != null)
		{
			// The task gets the same timeout it is scheduled with, so its elapsed-time check
			// passes when it fires; e.g. a CTIEventTimeout of "30000" gives a 30 s one-shot, while
			// "abc" or no setting gives 60000.
			eventTimerTask = new EventTimerTask(calculateTimeout(),action,actionToEventMap.get(action),this,session);
			timer.schedule(eventTimerTask, calculateTimeout()); 
			LogWrapper.debug(LogWrapper.CTI, "Starting timer " + eventTimerTask + " for action " + action);
			
			synchronized (lockEventTimersList) {
				eventTimersList.add(eventTimerTask);
			}
		}
		else
		{
			LogWrapper.debug(LogWrapper.CTI, "Cannot starting timer for action " + action + " since the action doesnt exist in the global timer.");
		}
	}
	
	
	/**
	 * Matching uses isInstance, so subclasses of an expected event also count. One event can stop
	 * several timers at once: a VceDisconnected ends pending hangup, hold and answer timers
	 * together. Removal goes through the iterator to avoid ConcurrentModificationException.
	 */
	public void resetTimersForEvent(ICTIEvent e)
	{
		synchronized (lockEventTimersList) {
			for (Iterator<EventTimerTask> it = eventTimersList.iterator();it.hasNext();) {
				EventTimerTask timer = it.next();
				if (timer.containsEvent(e))
				{
					LogWrapper.debug(LogWrapper.CTI, "Stopping timer " + timer  + " for action " + timer.getAction() + " due to event " + e.getClass().getName());
					timer.stopTask();	
					it.remove();
				}
			}			
		}
	}
	
	/**
	 * Called by a firing task and by the session listener when a session ends; it cancels every
	 * pending task and empties the list.
	 */
	public void resetAllTimers()
	{
		synchronized (lockEventTimersList) {
			for (Iterator<EventTimerTask> it = eventTimersList.iterator();it.hasNext();) {
				EventTimerTask timer = it.next();
				timer.stopTask();	
				it.remove();
			}			
		}
	}
	
	/**
	 * Matching ignores case, so "Hangup" also stops timers started for "hangup".
	 */
	public void resetTimersForAction(String action)
	{
		ArrayList<EventTimerTask> removedTasks =  new ArrayList<EventTimerTask>();
		synchronized (lockEventTimersList) {
			for (Iterator<EventTimerTask> it = eventTimersList.iterator();it.hasNext();) {
				EventTimerTask timer = it.next();
				if (timer.getAction().equalsIgnoreCase(action))
				{
					LogWrapper.debug(LogWrapper.CTI, "Stopping timer " + timer  + " due to action failure " + action );
					removedTasks.add(timer);
					it.remove();
				}
			}			
		}
		
		// tasks are stopped outside the list lock
		for (EventTimerTask removed : removedTasks) {
			// A firing task holds its own lock while it calls resetAllTimers, which needs the list
			// lock; taking a task lock here while still holding the list lock could deadlock with
			// that task.
			removed.stopTask();	
		}
	}
	
	
	
	public VoiceOperationProxy getVoiceOperationProxy() {
		return voiceOperationProxy;
	}

	public void setVoiceOperationProxy(VoiceOperationProxy voiceOperationProxy) {
		this.voiceOperationProxy = voiceOperationProxy;
	}

	public OpenMediaOperationProxy getOpenMediaOperationProxy() {
		return openMediaOperationProxy;
	}
	public void setOpenMediaOperationProxy(
			OpenMediaOperationProxy openMediaOperationProxy) {
		this.openMediaOperationProxy = openMediaOperationProxy;
	}

	public Timer getTimer() {
		return timer;
	}
	public void setTimer(Timer timer) {
		this.timer = timer;
	}
	
	/**
	 * Reads the value in milliseconds and falls back to DEFAULT_TIMEOUT; voiceOperationProxy must
	 * already be set, because it is dereferenced outside the try block.
	 */
	private int calculateTimeout()
	{
		String timeoutMiliSecStr = ((CTICommonInformation)voiceOperationProxy.getVoiceInformation()).getSettings("CTIEventTimeout");
		int time = DEFAULT_TIMEOUT;
		
			// A non-numeric value is caught and logged here, keeping the default; a null setting
			// skips parsing without a log entry.
			try {
				if (timeoutMiliSecStr != null) 
					time = Integer.parseInt(timeoutMiliSecStr);
			}
			catch(Exception e) {
				LogWrapper.debug(LogWrapper.CTI, "Default timout for cti operations cannot be retrieved from the database. The default timeout will be used: " + DEFAULT_TIMEOUT);
			}
		return time;
	}
	public HttpSession getCtiSession() {
		return ctiSession;
	}

	public void setCtiSession(HttpSession ctiSession) {
		this.ctiSession = ctiSession;
	}
	
	/**
	 * Restores the transient lock after default deserialization; the timer, proxies and session
	 * stay null until their setters run again.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
         in.defaultReadObject();
         this.lockEventTimersList = new Object();
	}
	
}
