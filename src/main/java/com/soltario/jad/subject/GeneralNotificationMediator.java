/*
 * Keeps one Observable per key, created on first use, so observers can register for and be
 * notified about a single key. Every method finds its observable through getObservable, which
 * inserts a new AlwaysNotifyingObservable for an unknown key, so even countObservers or hasChanged
 * on a new key adds a map entry. The add, delete, count and hasChanged methods are synchronized on
 * the mediator. The two notify methods hold the lock only while looking the observable up, and
 * observers run on the caller's thread.
 */
package com.soltario.jad.subject;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class GeneralNotificationMediator<keyType> implements IGeneralNotificationMediator<keyType> {

	/**
	 * An observable which changes every time a notify is performed
	 * 
	 */
	protected class AlwaysNotifyingObservable extends Observable {
		@Override
		public void notifyObservers() {
			// java.util.Observable delivers only when its changed flag is set, so setting it here
			// makes every call reach the observers. The superclass clears the flag again while
			// notifying, so hasChanged normally reads false afterwards.
			this.setChanged();
			super.notifyObservers();
		}
		
		@Override
		public void notifyObservers(Object arg) {
			this.setChanged();
			super.notifyObservers(arg);
		}
	};
	
	/**
	 * Retrieve an observable
	 * 
	 * @param key Key to retrieve the observable by
	 * @return The observable or a new instance if it does not exist
	 */
	protected synchronized Observable getObservable(keyType key) {
		// Runs inside this synchronized method, so two threads asking for the same new key share
		// one observable.
		Observable observable = observables.get(key);
		if (observable == null) {
			observable = new AlwaysNotifyingObservable();
			observables.put(key, observable);
		}
		
		return observable;
	}

	public synchronized void addObserver(Observer o, keyType key) {
		Observable observable = getObservable(key);
		observable.addObserver(o);
	}

	public synchronized void deleteObserver(Observer o, keyType key) {
		Observable observable = getObservable(key);
		observable.deleteObserver(o);
	}

	public synchronized void deleteObservers(keyType key) {
		Observable observable = getObservable(key);
		observable.deleteObservers();
	}

	public synchronized int countObservers(keyType key) {
		Observable observable = getObservable(key);
		return observable.countObservers();
	}

	public synchronized boolean hasChanged(keyType key) {
		Observable observable = getObservable(key);
		return observable.hasChanged();
	}

	public void notifyObservers(keyType key) {
		Observable observable = getObservable(key);
		observable.notifyObservers();
	}

	public void notifyObservers(keyType key, Object arg) {
		Observable observable = getObservable(key);
		observable.notifyObservers(arg);
	}

	/**
	 * Entries are never removed here: deleteObservers empties an observable but keeps its key in
	 * the map.
	 */
	protected HashMap<keyType, Observable> observables = new HashMap<keyType, Observable>();
}
