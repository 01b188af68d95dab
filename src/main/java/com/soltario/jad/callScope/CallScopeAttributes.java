/*
 * Per-call store of Serializable beans and their destruction callbacks, with a flag telling
 * whether a call is in progress. CallScope checks the flag and then reads or fills the store;
 * removeAll tears everything down when the call ends.
 */
package com.soltario.jad.callScope;

import java.io.Serializable;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * The call scope
 * 
 */
public class CallScopeAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	private final ConcurrentHashMap<String, Serializable> repository = new ConcurrentHashMap<String, Serializable>();
	private final ConcurrentHashMap<String, Runnable> destructionCallbacks = new ConcurrentHashMap<String, Runnable>();
	/**
	 * Starts false, so CallScope.get refuses beans until a call scope is started.
	 */
	private boolean isCallAvailable = false;

	public boolean isCallAvailable() {
		return isCallAvailable;
	}

	public void setCallAvailable(boolean isCallAvailable) {
		this.isCallAvailable = isCallAvailable;
	}

	public void put(String name, Serializable object) {
		repository.put(name, object);
	}

	public Serializable get(String name) {
		return repository.get(name);
	}

	public Object remove(String name) {
		return repository.remove(name);
	}

	public void setDestructionCallback(String name, Runnable func) {
		// Callbacks must be Serializable because they are kept in a field of this Serializable
		// object.
		if (!(func instanceof Serializable))
			throw new RuntimeException("The destruction callback should be Serializable. Bean name " + name);
		destructionCallbacks.put(name, func);
	}

	public void removeAll(){
		// The key set is a live view of the concurrent map, so removing entries during the loop
		// does not throw ConcurrentModificationException.
		Set<String> beanNames = repository.keySet();
		for (String beanName : beanNames) {
			// Remove the bean, then run its destruction callback if one was registered
			remove(beanName);
			Runnable beanDestructionCallback = destructionCallbacks.get(beanName);
			if(beanDestructionCallback != null)
				beanDestructionCallback.run();
		}
		// Clearing afterwards also drops callbacks registered for names that had no bean, and any
		// bean added during the loop.
		repository.clear();
		destructionCallbacks.clear();
	}
}
