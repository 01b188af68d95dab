/*
 * Turns custom-item lifecycle callbacks (incoming, start, done) into two notifications each: a
 * stage notification through the injected notification manager and a push message to the client of
 * the current thread's session. Each callback reads the interaction id from the proxy's party
 * manager, so the proxy and the notification manager must be set before any callback runs. The
 * client message carries the id as a small JSON-like string built by convertToJson.
 */
package com.soltario.jad.cti.handlers;

import com.soltario.jad.core.JadThreadLocal;
import com.soltario.jad.cti.ICTINotificationManager;
import com.soltario.jad.cti.agent.IOpenMediaInformation;
import com.soltario.jad.cti.agent.IOpenMediaOperationProxy;
import com.soltario.jad.cti.agent.ISessionInformation;
import com.soltario.jad.cti.party.openMedia.ICustomItemPartyManagerInfo;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.PushHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Level;

public class CustomItemHandler implements ICTIHandler, Serializable {

	static final long serialVersionUID = 56L;
	

	/**
	 * All four collaborators are transient, so after deserialization they are null until they are
	 * set again.
	 */
	protected transient IOpenMediaOperationProxy openMediaOperationProxy;
	private transient IOpenMediaInformation openMediaInformation;
	private transient ISessionInformation sessionInformation;
	protected transient ICTINotificationManager<String> ctiNotificationManager;
	
	
	public CustomItemHandler(){
		super();
	}
	
	@Override
	public void init() {
		
	}
	
	@Override
	public void incomingCustomItem() {
		
		ICustomItemPartyManagerInfo dataMgr = getOpenMediaOperationProxy().getPartyManagerInfo();

		HashMap<String, String> args = new HashMap<String, String>(1);  
		// Only the interaction id is sent, and the map is sized for that one entry.
		args.put("interactionId", dataMgr.getInteractionId());

		// Here the stage notification also carries the arguments, which the start and done
		// callbacks do not pass.
		getCtiNotificationManager().notifyStageNotification("INCOMING_CUSTOM_ITEM", args);
		notifyClientOnIncomingCustomItem(args);

	}

	@Override
	public void startCustomItem() {
		
		ICustomItemPartyManagerInfo dataMgr = getOpenMediaOperationProxy().getPartyManagerInfo();

		HashMap<String, String> args = new HashMap<String, String>(1);  
		args.put("interactionId", dataMgr.getInteractionId());

		// The stage notification goes without arguments, so the interaction id reaches only the
		// client push.
		getCtiNotificationManager().notifyStageNotification("START_CUSTOM_ITEM");

		notifyClientOnStartCustomItem(args);
		
	}

	@Override
	public void customItemDone() {
		
		ICustomItemPartyManagerInfo dataMgr = getOpenMediaOperationProxy().getPartyManagerInfo();

		HashMap<String, String> args = new HashMap<String, String>(1);  
		args.put("interactionId", dataMgr.getInteractionId());

		getCtiNotificationManager().notifyStageNotification("CUSTOM_ITEM_DONE");

		notifyClientOnCustomItemDone(args);
		
	}
	
	protected void notifyClientOnIncomingCustomItem(HashMap<String, String> args) {
		publishMessage("INCOMING_CUSTOM_ITEM", args);
	}

	protected void notifyClientOnStartCustomItem(HashMap<String, String> args) {
		publishMessage("START_CUSTOM_ITEM", args);
	}
	
	protected void notifyClientOnCustomItemDone(HashMap<String, String> args) {
		publishMessage("CUSTOM_ITEM_DONE", args);
	}

	/**
	 * Errors from conversion or push are logged and swallowed, so a failed push never propagates
	 * to the lifecycle callback.
	 */
	protected void publishMessage(String key, HashMap<String, String> args) {
		// The guard avoids building the debug string when debug logging is off.
		if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG)) {
			LogWrapper.debug(LogWrapper.CTI, "CustomItemHandler.publishMessage: key=" + key + ", args=" + args);
		}
		try {
			String argsJson = convertToJson(args);
			// The message targets the session bound to the current thread, not the stored
			// sessionInformation.
			PushHelper.pushMessage(JadThreadLocal.getSession(), key, argsJson);
		} catch (Exception e) {
			LogWrapper.error("Failed to publish a message " + key, e);
		}
	}

	/**
	 * Each entry is appended as 'key':'value' with a trailing comma that is removed afterwards.
	 * For example, {interactionId=42} first builds {'interactionId':'42', and ends as
	 * {'interactionId':'42'}.
	 */
	protected String convertToJson(HashMap<String, String> args) {
		StringBuffer json = new StringBuffer("{");
		// Entry order follows HashMap iteration and is not fixed.
		Iterator<String> keys = args.keySet().iterator();
		while(keys.hasNext()) {
			String key = keys.next();
			json.append("'" + key + "':'" + args.get(key) + "',");
		}
		json.deleteCharAt(json.length()-1);
		json.append("}");
		return json.toString();
	}

	
	@Override
	public IOpenMediaInformation getOpenMediaInformation() {
		return openMediaInformation;
	}

	@Override
	public void setOpenMediaInformation(
			IOpenMediaInformation openMediaInformation) {
		this.openMediaInformation = openMediaInformation;
	}

	@Override
	public IOpenMediaOperationProxy getOpenMediaOperationProxy() {
		return openMediaOperationProxy;
	}

	@Override
	public void setOpenMediaOperationProxy(
			IOpenMediaOperationProxy openMediaOperationProxy) {
		this.openMediaOperationProxy = openMediaOperationProxy;
	}

	@Override
	public ISessionInformation getSessionInformation() {
		return sessionInformation;
	}

	@Override
	public void setSessionInformation(ISessionInformation sessionInformation) {
		this.sessionInformation = sessionInformation;
	}

	public ICTINotificationManager<String> getCtiNotificationManager() {
		return ctiNotificationManager;
	}

	public void setCtiNotificationManager(
			ICTINotificationManager<String> ctiNotificationManager) {
		this.ctiNotificationManager = ctiNotificationManager;
	}

}
