/*
 * Channel-level bridge between CTI events and commands: events are either handled at once by
 * processEvent or queued and later drained by handleQueueEvents. The command dispatcher and
 * notification manager are injected through setters, and attached call data can be added or
 * deleted by key.
 */
package com.soltario.jad.cti.agent;

import com.soltario.jad.cti.ICTINotificationManager;
import com.soltario.jad.cti.command.CommandDispatcher;
import com.soltario.jad.interfaces.ICTIEvent;

import java.io.Serializable;

public interface ICTIOperationProxy extends Serializable {
	public boolean hasStateMachine();

	public void processEvent(final ICTIEvent event);

	public String getChannelType();

	public String getAttachDataKeyInSession();

	public void queueEvent(final ICTIEvent event);

	public void handleQueueEvents() throws Exception;

	public String getCurrentAgentState();

	public void init() throws Exception;

	public CommandDispatcher getCommandDispatcher();

	public void setCommandDispatcher(final CommandDispatcher commandDispatcher);

	public ICTINotificationManager<String> getCtiNotificationManager();

	public void setCtiNotificationManager(ICTINotificationManager<String> ctiNotificationManager);

	public void attachData(String key, String value) throws Exception;

	public void deleteAttachData(String attachkey, String href, String eventKey) throws Exception;

	/**
	 * Overload of the two-argument attachData that also takes an event key and a reference, the
	 * same pair deleteAttachData accepts.
	 */
	public void attachData(String eventKey, String attachKey, String dataToAttach, String href) throws Exception;
}
