/*
 * Serializable payload for a timeline push: two ids plus the events, which the constructor also
 * renders once as a JSON array string.
 */
package com.soltario.jad.timeline;

import com.soltario.jad.timeline.interfaces.TimelineEvent;

import java.io.Serializable;
import java.util.List;

public class TimelinePushData implements Serializable {
	private static final long serialVersionUID = 1L;
	protected String tlId; 
	protected String blId; 
	public String getTlId() {
		return tlId;
	}

	public void setTlId(String tlId) {
		this.tlId = tlId;
	}

	public String getBlId() {
		return blId;
	}

	public void setBlId(String blId) {
		this.blId = blId;
	}

	protected List<TimelineEvent> events = null; 
	protected String eventsJsonString = null;

	public TimelinePushData(String tlId, String blId, List<TimelineEvent> events) {
		this.tlId = tlId;
		this.blId = blId;
		this.events = events;
		// With null events the JSON string stays null rather than becoming an empty array.
		if (events == null)
			return;
		// Events are joined by commas inside brackets: events A and B give [A,B], and an empty
		// list gives [].
		eventsJsonString = "[";
		for (int i = 0; i < events.size(); i++) {
			TimelineEvent evt = events.get(i);
			eventsJsonString += evt.toJsonSring();
			if (i < events.size() -1 )
				eventsJsonString += ",";
		}
		eventsJsonString += "]";
		
	}

	public List<TimelineEvent> getEvents() {
		return events;
	}

	/**
	 * The setters do not rebuild eventsJsonString, so keep events and the string in step when
	 * changing either.
	 */
	public void setEvents(List<TimelineEvent> events) {
		this.events = events;
	}

	public String getEventsJsonString() {
		return eventsJsonString;
	}

	public void setEventsJsonString(String eventsJsonString) {
		this.eventsJsonString = eventsJsonString;
	}
}
