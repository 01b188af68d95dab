package com.soltario.jad.subject;

import java.util.Observer;

/**
 * Notifications mediator for {@link Observer} and any {@link java.util.Observable}.<br>
 * the get generic key type.
 *
 *
 */
public interface IGeneralNotificationMediator<keyType> {

	/**
	 * Adds the object to the observers list, for the given Observable source
	 * 
	 * @param object
	 *            the observer
	 * @param source
	 *            the observable source
	 */
	void addObserver(final Observer object, keyType source );

	/**
	 * removes the observer to the observer list of this specific source
	 * 
	 * @param object
	 *            observer
	 * @param source
	 *            observable source
	 */
	void deleteObserver(final Observer object, keyType source);

	/**
	 * removes all the observers for the specific source
	 * 
	 * @param source
	 *            the observable source
	 */
	void deleteObservers(keyType source);

	/**
	 * 
	 * @param source
	 *            the observable source
	 * @return the number of the observers for this spesific source
	 */
	int countObservers(keyType source);

	/**
	 * states if there was change.
	 * @param source the key
	 * @return true- if changed<br> false-if not changed
	 */
	boolean hasChanged(keyType source);

	/**
	 * Notifies all the observers of the changes.
	 * @param source the notification source
	 */
	void notifyObservers(keyType source);

	/**
	 * Notifies all the observers of the changes, with the given data object
	 * @param source the given source
	 * @param data the given data
	 */
	void notifyObservers(keyType source, Object data);
}
