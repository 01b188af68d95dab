package com.soltario.jad.cti;

import com.soltario.jad.subject.IGeneralNotificationMediator;

import java.io.Serializable;

/**
 * Stage notifications are routed by channel name key. This type is Serializable, so
 * implementations must keep their state serializable.
 */
public interface  ICTINotificationManager<keyType> extends
		IGeneralNotificationMediator<keyType>, Serializable {
	
	/**
	 * notify all registered observers for notification with key = notificationChannelNameKey, with the given data
	 * @param notificationChannelNameKey
	 * @param data
	 */
	void notifyStageNotification(String notificationChannelNameKey, Object data); 

	/**
	 * notify all registered observers for notification with key = notificationChannelNameKey (no data will be sent)
	 * @param notificationChannelNameKey
	 */	
	void notifyStageNotification(String notificationChannelNameKey);		
}
