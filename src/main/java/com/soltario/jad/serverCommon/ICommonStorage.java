/*
 * Store contract with global get and put by key, plus per-session get, put and clean by session
 * id.
 */
package com.soltario.jad.serverCommon;

public interface ICommonStorage {
	public Object get(Object key);
	public void put (Object key, Object value);
	public void put (String sessionId, Object key, Object value);
	public Object get (String sessionId, Object key);
	public void clean (String sessionId);
}
