/*
 * Pushes timeline changes to the current session through PushPublisher. Each public operation
 * builds a payload, either a TimelinePushData holding the ids and events or, for refresh, the bare
 * timeline id. It sends the payload under a fixed push key naming the action. Any exception from
 * building or sending is wrapped in a TimelineException whose message names that key.
 * sessionInformation supplies the session and session id for every send, so it must be set before
 * any call.
 */
package com.soltario.jad.timeline;

import com.soltario.jad.cti.agent.ISessionInformation;
import com.soltario.jad.push.PushPublisher;
import com.soltario.jad.timeline.interfaces.TimelineEvent;
import com.soltario.jad.timeline.interfaces.TimelineService;

import java.util.ArrayList;
import java.util.List;

public class TimelineServiceImpl implements TimelineService{

	private static final String PROBLEM_OCCURED_WHEN_EXECUTING = "Problem occured when executing ";
		public static final String PUSH_ADD_EVENT = "addTimelineEvent";
		public static final String PUSH_ADD_MANY_EVENTS = "addManyTimelineEvents";
		public static final String PUSH_REFRESH_TIMELINE = "refreshTimeline";
		public static final String PUSH_REMOVE_ALL_EVENTS = "removeAllTimelineEvents";
		public static final String PUSH_LOAD_EVENTS = "loadTimelineEvents";
		
	/**
	 * Marked transient, so it is not kept when this object is serialized and must be injected
	 * again afterwards.
	 */
	protected transient ISessionInformation sessionInformation;
	
	@Override
	public void addEvent(String tlId, String blId, TimelineEvent evt)
			throws TimelineException {
		
		// A single event is wrapped in a one-element list so it follows the same JSON array path
		// as many events, giving a string like [A].
		List<TimelineEvent> events = new ArrayList<TimelineEvent>();
		events.add(evt);
		TimelinePushData data = new TimelinePushData(tlId, blId, events);
		try {
		
			sendInfo(PUSH_ADD_EVENT, data);
		
		} catch (Exception e) {
			// The message reads "Problem occured when executing addTimelineEvent", and the
			// original exception is kept as the cause.
			throw new TimelineException(PROBLEM_OCCURED_WHEN_EXECUTING + PUSH_ADD_EVENT, e);
		}

	}

	@Override
	public void addManyEvents(String tlId, String blId, List<TimelineEvent> events)
			throws TimelineException {
		// Unlike removeAllEvents, the payload is built outside the try, so an exception thrown
		// while building the JSON string propagates unwrapped.
		TimelinePushData data = new TimelinePushData(tlId, blId, events);
		try {
		
			sendInfo(PUSH_ADD_MANY_EVENTS, data);
		
		} catch (Exception e) {
			throw new TimelineException(PROBLEM_OCCURED_WHEN_EXECUTING + PUSH_ADD_MANY_EVENTS, e);
		}
	}

	@Override
	public void loadEvents(String tlId, String blId, List<TimelineEvent> events)
			throws TimelineException {
		TimelinePushData data = new TimelinePushData(tlId, blId, events);
		try {
			
			sendInfo(PUSH_LOAD_EVENTS, data);
		
		} catch (Exception e) {
			
			throw new TimelineException(PROBLEM_OCCURED_WHEN_EXECUTING + PUSH_LOAD_EVENTS, e);
		}
		
	}

	@Override
	public void refreshTimeline(String tlId) throws TimelineException {
		try {
			// Refresh sends only the timeline id string, which selects the String overload of
			// sendInfo.
			sendInfo(PUSH_REFRESH_TIMELINE, tlId);
		} catch (Exception e) {
			throw new TimelineException(PROBLEM_OCCURED_WHEN_EXECUTING + PUSH_REFRESH_TIMELINE, e);
		}

	}

	@Override
	public void removeAllEvents(String tlId, String blId)
			throws TimelineException {
		try {
			// Null events leave both the events and the JSON string null, so the push carries only
			// the two ids.
			TimelinePushData data = new TimelinePushData(tlId, blId, null);
			sendInfo(PUSH_REMOVE_ALL_EVENTS, data);
		} catch (Exception e) {
			throw new TimelineException(PROBLEM_OCCURED_WHEN_EXECUTING + PUSH_REMOVE_ALL_EVENTS, e);
		}

	}
	
	
	/**
	 * The overload is chosen by the compile-time payload type; both publish to the same session
	 * and id.
	 */
	protected void sendInfo(String key, String data) throws Exception{
		PushPublisher.publishMessage(sessionInformation.getSession(), sessionInformation.getSessionId(), key, data);
	}
	
	protected void sendInfo(String key, TimelinePushData data) throws Exception{
		PushPublisher.publishMessage(sessionInformation.getSession(), sessionInformation.getSessionId(), key, data);
	}

	public ISessionInformation getSessionInformation() {
		return sessionInformation;
	}

	public void setSessionInformation(ISessionInformation sessionInformation) {
		this.sessionInformation = sessionInformation;
	}


}
