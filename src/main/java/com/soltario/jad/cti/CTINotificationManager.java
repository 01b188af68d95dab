package com.soltario.jad.cti;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.subject.GeneralNotificationMediator;

/**
 * This class manages the different notifications on stages of call during the
 * different lifecycles. Hooks can be installed in the class to handle stage
 * notifications.
 * 
 */

public class CTINotificationManager extends GeneralNotificationMediator<String>
		implements ICTINotificationManager<String> {

	private static final long serialVersionUID = 1L;

	// API section
	@Override
	public void notifyObservers(String notification, Object argument) {
		super.notifyObservers(notification, argument);
	}

	@Override
	public void notifyStageNotification(String arg) {
		// The notification is logged before observers run, so it still appears in the log if an
		// observer throws.
		report(arg);
		// Perform the stage hooks
		notifyObservers(arg);
	}

	@Override
	public void notifyStageNotification(String arg, Object argument) {
		report(arg);
		notifyObservers(arg, argument);
	}

	private final void report(String arg) {
		LogWrapper.debug(LogWrapper.CTI, " CTI Notification: " + arg);
	}

}
