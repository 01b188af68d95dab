/*
 * Operations on a timeline identified by tlId, most also taking blId: refresh, add one or many
 * events, remove all events, or load a list; each may throw TimelineException.
 */
package com.soltario.jad.timeline.interfaces;

import com.soltario.jad.timeline.TimelineException;

import java.util.List;

public interface TimelineService {

	void refreshTimeline(String tlId) throws TimelineException;
	void addEvent(String tlId, String blId, TimelineEvent evt)throws TimelineException;
	void addManyEvents(String tlId, String blId, List<TimelineEvent> events) throws TimelineException;
	void removeAllEvents(String tlId, String blId) throws TimelineException;
	void loadEvents(String tlId, String blId, List<TimelineEvent> events) throws TimelineException;
}
