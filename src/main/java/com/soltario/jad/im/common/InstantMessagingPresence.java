/*
 * Lists agent presence states, each with its display text. The constructor registers every
 * constant in a shared map keyed by that text. toString returns the text and fromString looks it
 * up, so fromString(p.toString()) gives back p, for example "In call" maps to IN_CALL.
 */
package com.soltario.jad.im.common;

import java.util.HashMap;
import java.util.Map;

public enum InstantMessagingPresence {

	IN_CALL("In call"), IN_CALL_DISPOSITIONING("In call dispositioning"), ONLINE("Online"), AFTER_CALL_WORK("After call work"), IN_IM_CONVERSATION("In IM conversation"), OFFLINE("Offline");
	
	private String value;
	
	/**
	 * Deliberately has no initializer. An initializer would run after the constants and replace
	 * the map they just filled.
	 */
	private static Map<String, InstantMessagingPresence> presencesMap;
	
	private InstantMessagingPresence(String value) {
		this.value = value;
		this.getPresencesMap().put(value, this);
	}
	
	// Lazily created because enum constants are constructed before static fields are initialized
	private Map<String, InstantMessagingPresence> getPresencesMap() {
		if (InstantMessagingPresence.presencesMap == null) {
			InstantMessagingPresence.presencesMap = new HashMap<String, InstantMessagingPresence>();
		}
		return InstantMessagingPresence.presencesMap;
	}

	@Override
	public String toString() {
		return value;
	}
	
	/**
	 * Matching is exact and case-sensitive. Text that is not registered, such as "online", returns
	 * null.
	 */
	public static InstantMessagingPresence fromString(String presenceText) {
		return InstantMessagingPresence.presencesMap.get(presenceText);
	}
}
