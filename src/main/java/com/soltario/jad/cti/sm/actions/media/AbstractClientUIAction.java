/*
 * Base for state machine actions that push JSON messages to the agent's browser client. Each
 * parameter map is serialized with Jackson and handed to PushHelper with the session from
 * sessionInformation, sent either to that client or to all clients. selectMediaContext and
 * sendMediaState build on sendPushToClient. Both collaborators are transient and set through
 * setters, so they must be set before any push or notification.
 */
package com.soltario.jad.cti.sm.actions.media;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.soltario.jad.cti.ICTINotificationManager;
import com.soltario.jad.cti.agent.SessionInformation;
import com.soltario.jad.cti.constants.CTIConstants;
import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.PushHelper;
import com.soltario.sm.framework.action.AbstractAction;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractClientUIAction extends AbstractAction {
	protected transient SessionInformation sessionInformation; 
	protected transient ICTINotificationManager<String> ctiNotificationManager;
	
	/**
	 * Tells the client to select the media context of the given item.
	 *
	 * @param mediaPO
	 * 					The media process object.
	 */
	protected void selectMediaContext(MediaProcessObject mediaPO) {
		Map<String, Object> params = new HashMap<>();
		// The interaction ID comes from the party, the uniqueId is the process object's own ID,
		// and the context type is its media type.
		params.put(CTIConstants.MEDIA_PARAMETERS.INTERACTION_ID.getParameter(), mediaPO.getPartyInfo().getInteractionId());
		params.put("uniqueId", mediaPO.getId());
		params.put(CTIConstants.MEDIA_PARAMETERS.CONTEXT_TYPE.getParameter(), mediaPO.getMediaType());

		sendPushToClient("selectMediaContext", params);
	}
	
	protected void sendMediaState(Map<String, Object> params) {
		sendMediaState(params, false);
	}
	
	/**
	 * Always pushes "updateMediaClient"; only when notifyProject is true are observers also told
	 * MEDIA_ITEM_ACCEPTED with the same map. The one-argument overload passes false.
	 */
	protected void sendMediaState(Map<String, Object> params, boolean notifyProject) {
		sendPushToClient("updateMediaClient", params);
		if (notifyProject) {
			this.ctiNotificationManager.notifyObservers("MEDIA_ITEM_ACCEPTED", params);
		}
	}
	
	protected void sendPushToClient(String keyword, Map<String, Object> params) {
		// A new ObjectMapper is made on each call; serialization and push errors are logged as
		// CTI11032 with the keyword and exception and are not rethrown, so callers cannot tell a
		// push failed.
		ObjectMapper mapper = new ObjectMapper();
		try {
			String json = mapper.writeValueAsString(params);
			PushHelper.pushMessage(sessionInformation.getSession(), keyword,json);
		} catch (Exception e) {
			LogWrapper.error(LogWrapper.CTI,"CTI11032", new Object[] {keyword, e});
		}
	}
	
	protected void sendPushToAllClients(String keyword, Map<String, Object> params) {
		ObjectMapper mapper = new ObjectMapper();
		try {
			String json = mapper.writeValueAsString(params);
			// Same as sendPushToClient except that it goes through pushMessageToAll.
			PushHelper.pushMessageToAll(sessionInformation.getSession(), keyword,json);
		} catch (Exception e) {
			LogWrapper.error(LogWrapper.CTI,"CTI11032", new Object[] {keyword, e});
		}
	}

	/**
	 * @return the sessionInformation
	 */
	public SessionInformation getSessionInformation() {
		return sessionInformation;
	}

	/**
	 * @param sessionInformation the sessionInformation to set
	 */
	public void setSessionInformation(SessionInformation sessionInformation) {
		this.sessionInformation = sessionInformation;
	}

	/**
	 * @return the ctiNotificationManager
	 */
	public ICTINotificationManager<String> getCtiNotificationManager() {
		return ctiNotificationManager;
	}

	/**
	 * @param ctiNotificationManager the ctiNotificationManager to set
	 */
	public void setCtiNotificationManager(ICTINotificationManager<String> ctiNotificationManager) {
		this.ctiNotificationManager = ctiNotificationManager;
	}
	
}
