/*
 * Process-wide singleton key-value store backed by one synchronized map; besides plain entries it
 * keeps one synchronized sub-map per session id, stored in the same map under a prefixed key, so
 * values are read, written and cleared per session.
 */
package com.soltario.jad.serverCommon;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CommonStorage implements ICommonStorage {
	Map map = Collections.synchronizedMap(new HashMap());
	protected final static ICommonStorage instance = new CommonStorage(); 
	
	private CommonStorage(){}
	
	public Object get(Object key) {
		return map.get(key);		
	}
	
	public static ICommonStorage getInstance() {
		return instance;
	}
	
	public void put (Object key, Object value) {
		map.put(key, value);
	}
	
	protected String getSessionIdKey(String sessionId) {
		return "__map_for_session_id__" + sessionId;
	}
	
	/**
	 * Locking the outer map makes the lookup and the insert one step, so two threads asking for a
	 * new session get the same sub-map; get(sessionId, key) also creates one.
	 */
	protected Map getMapForSessionId(String sessionId) {
		String sessionIdKey = getSessionIdKey(sessionId);
		synchronized (map) {
			Map mapForSessionId = (Map) map.get(sessionIdKey);
			if (mapForSessionId == null) {
				mapForSessionId = Collections.synchronizedMap(new HashMap());
				map.put(sessionIdKey, mapForSessionId);
			}
			return mapForSessionId;
		}
	}

	public void put (String sessionId, Object key, Object value) {
		Map mapForSessionId = getMapForSessionId(sessionId);
		mapForSessionId.put (key, value);
	}
	
	public Object get (String sessionId, Object key) {
		Map mapForSessionId = getMapForSessionId(sessionId);
		return mapForSessionId.get (key);
	}
	
	public void clean (String sessionId) {
		if (sessionId == null || sessionId.equalsIgnoreCase("")) return;
		map.remove(getSessionIdKey(sessionId));
	}
}
