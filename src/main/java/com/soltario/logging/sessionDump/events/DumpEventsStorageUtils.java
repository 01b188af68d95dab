package com.soltario.logging.sessionDump.events;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Keeps the dump events of each live session, by session id, until the session's dump takes them.
 */
public class DumpEventsStorageUtils {

	private static final ConcurrentMap<String, List<DumpEvent>> EVENTS = new ConcurrentHashMap<String, List<DumpEvent>>();

	public static void notifySessionDump(String sessionId, DumpEvent event) {
		EVENTS.computeIfAbsent(sessionId, id -> Collections.synchronizedList(new ArrayList<DumpEvent>())).add(event);
	}

	/** Removes and returns the events of a session, oldest first. */
	public static List<DumpEvent> takeEvents(String sessionId) {
		List<DumpEvent> events = EVENTS.remove(sessionId);
		return events == null ? Collections.<DumpEvent>emptyList() : events;
	}
}
