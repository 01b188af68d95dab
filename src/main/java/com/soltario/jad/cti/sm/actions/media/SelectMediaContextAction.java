/*
 * When triggered by an IMediaEvent, serialises the media item's interaction id, unique id and
 * media type to JSON with Jackson. It pushes that JSON to the session as a selectMediaContext
 * message. Any exception while building, serialising or pushing is logged with CTI11032 and not
 * rethrown. Other trigger types are only logged at info level.
 */
package com.soltario.jad.cti.sm.actions.media;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.soltario.jad.cti.agent.SessionInformation;
import com.soltario.jad.cti.constants.CTIConstants;
import com.soltario.jad.cti.sm.events.media.IMediaEvent;
import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.PushHelper;
import com.soltario.sm.framework.action.AbstractAction;
import com.soltario.sm.framework.process.ProcessObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Level;

/**
 * Pushes a selectMediaContext command to a client for the media work item.
 * 
 */
public class SelectMediaContextAction extends AbstractAction {

  /**
   * Being transient, this is skipped by Java serialisation and would be null after deserialisation
   * until set again.
   */
  protected transient SessionInformation sessionInformation;

  @Override
  public void execute(ProcessObject processObject, Object triggerEvent) {
    if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG)) {
      LogWrapper.debug(LogWrapper.CTI, "SelectContextGroupAction. (" + processObject.getId()
          + ") Sending push to a client (" + triggerEvent + ")");
    }

    if (triggerEvent instanceof IMediaEvent) {
      // A new mapper is created on each execution.
      ObjectMapper mapper = new ObjectMapper();
      // The cast sits outside the try, so a ClassCastException propagates instead of being logged.
      MediaProcessObject mediapo = (MediaProcessObject) processObject;
      String json;
      try {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(CTIConstants.MEDIA_PARAMETERS.INTERACTION_ID.getParameter(),
            mediapo.getPartyInfo().getInteractionId());
        params.put("uniqueId", mediapo.getPartyInfo().getUniqueId());
        params.put(CTIConstants.MEDIA_PARAMETERS.CONTEXT_TYPE.getParameter(), mediapo.getMediaType());
        json = mapper.writeValueAsString(params);
        // A null sessionInformation throws NullPointerException here, which the catch below logs.
        PushHelper.pushMessage(sessionInformation.getSession(), "selectMediaContext", json);
      }
      catch (Exception e) {
        LogWrapper.error(LogWrapper.CTI, "CTI11032", "selectMediaContext", e);
      }
    } else {
      // A null triggerEvent fails the instanceof test and reaches this line, where getClass throws
      // NullPointerException.
      LogWrapper.info(LogWrapper.CTI, "SelectContextGroupAction. Got not a CTIEvent ("
          + triggerEvent.getClass().getName() + "). No action performed.");
    }
  }

  public SessionInformation getSessionInformation() {
    return sessionInformation;
  }

  public void setSessionInformation(SessionInformation sessionInformation) {
    this.sessionInformation = sessionInformation;
  }
}
