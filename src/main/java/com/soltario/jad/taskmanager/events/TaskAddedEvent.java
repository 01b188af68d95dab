package com.soltario.jad.taskmanager.events;

/**
 * Raised when a task is added; listeners may attach extra string data to it.
 */
public interface TaskAddedEvent extends TaskEvent{
	
	/**
	 * Adds the supplied data to the payload of the current event.
	 * It can be later retrieved using the key specified in this method.
	 * @param key - the key to access the data
	 * @param value
	 * @param override - true will enable overriding existing value for the same key
	 */
	public void addAttachedData(String key, String value, boolean override);
	
	/**
	 * A shortcut method for {@link TaskAddedEvent#addAttachedData(String, String, boolean)} method
	 */
	public void addAttachedData(String key, String value);
}
