/*
 * Builds a parameter map for a media work item and pushes it to the client through sendMediaState,
 * which subclasses can override to add fields. execute copies the CTI event's parameters and then
 * overlays the active state name, context id, interaction id, unique id and channel type, so these
 * keys replace any same-named event parameters. Helper methods add queue-configured auto-text and
 * work-code list names and the first customer-data entry whose Topic is Notes. notifyActiveUsers
 * sends a separate UpdateWorkItemHistory push to all clients.
 */
package com.soltario.jad.cti.sm.actions.media;

import com.soltario.jad.cti.constants.CTIConstants;
import com.soltario.jad.cti.party.media.IMediaPartyInfo;
import com.soltario.jad.cti.sm.media.MediaDataObject;
import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.sm.framework.process.ProcessObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;

/**
 * A base class for sending client UI state data. This action pushes the media
 * state to the client when the state of the work object changes.
 * 
 */
public class SendClientUIAction extends AbstractClientUIAction {
  /**
   * These are keys in the pushed params map, except KEY_TOPIC and VALUE_NOTES, which are used to
   * match entries in customer data.
   */
  public static final String CLIENT_STATE_NAME = "clientStateName";
  public static final String CLIENT_AUTO_TEXT_LIST_NAME = "ClientAutoTextListName";
  public static final String CLIENT_WORK_CODE_LIST_NAME = "ClientWorkCodeListName";
  public static final String CUSTOMER_DATA = "CustomerData";
  public static final String CUSTOMER_NOTES = "CustomerNotes";
  public static final String KEY_TOPIC = "Topic";
  public static final String VALUE_NOTES = "Notes";

  @Override
  public void execute(ProcessObject processObject, Object triggerEvent) {
    if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG)) {
      LogWrapper.debug(LogWrapper.CTI, "SendClientUIAction. (" + processObject.getId()
          + ") Sending push to a client (" + triggerEvent + ")");
    }

    if (triggerEvent instanceof ICTIEvent) {
      ICTIEvent event = (ICTIEvent) triggerEvent;
      MediaProcessObject mediapo = (MediaProcessObject) processObject;
      // The copy is a fresh HashMap, so the puts below leave the event's own parameters untouched.
      Map<String, Object> params = populateEventData(processObject, event);
      params.put(CLIENT_STATE_NAME, mediapo.getActiveState().getStateName());
      params.put(CTIConstants.MEDIA_PARAMETERS.CONTEXT_ID.getParameter(), mediapo.getPartyInfo().getContextId());
      params.put(CTIConstants.MEDIA_PARAMETERS.INTERACTION_ID.getParameter(),
          mediapo.getPartyInfo().getInteractionId());
      params.put("uniqueId", mediapo.getPartyInfo().getUniqueId());
      // The context type here comes from the data object's channel type, not from getMediaType.
      params.put(CTIConstants.MEDIA_PARAMETERS.CONTEXT_TYPE.getParameter(),
          mediapo.getDataObject().getChannelType());
      sendMediaState(params);
    } else {
      LogWrapper.info(LogWrapper.CTI, "SendClientUIAction. Got not a CTIEvent ("
          + triggerEvent.getClass().getName() + "). No action performed.");
    }
  }

  protected Map<String, Object> populateEventData(ProcessObject processObject, ICTIEvent event) {
    return new HashMap<String, Object>(event.getParams());
  }

  /**
   * A missing notes entry is only logged, and the list names are still written.
   */
  protected void setMediaEventData(MediaProcessObject mediaPO, Map<String, Object> params) {
    MediaDataObject dataObject = mediaPO.getDataObject();
    setAutoTextListName(dataObject, params);
    setWorkCodeListName(dataObject, params);

    if (!setCustomerNotes(mediaPO.getPartyInfo(), params)) {
      LogWrapper.warn("Notes not found in data object. id: " + mediaPO.getId() + ", secondaryId: "
          + mediaPO.getSecondaryId());
    }
  }

  protected void setAutoTextListName(MediaDataObject dataObject, Map<String, Object> params) {
    // If the queue configuration lacks the key, the map gets the key with a null value, which
    // HashMap accepts.
    params.put(CLIENT_AUTO_TEXT_LIST_NAME,
        dataObject.getQueueConfiguration().get(
            CTIConstants.MEDIA_PARAMETERS.CLIENT_AUTO_TEXT_LIST_NAME.getParameter()));
  }

  protected void setWorkCodeListName(MediaDataObject dataObject, Map<String, Object> params) {
    params.put(CLIENT_WORK_CODE_LIST_NAME,
        dataObject.getQueueConfiguration().get(
            CTIConstants.MEDIA_PARAMETERS.CLIENT_WORK_CODE_LIST_NAME.getParameter()));
  }

  /**
   * Returns false when customer data is null or no entry matches. Only the first match is copied,
   * and the whole entry map is stored. Example: given [{Topic=Billing}, {Topic=notes, Text=x}],
   * the second map is stored, because the comparison ignores case.
   */
  protected boolean setCustomerNotes(IMediaPartyInfo partyInfo, Map<String, Object> params) {
    boolean foundNotes = false;

    List<Map<String, String>> customerData = partyInfo.getCustomerData();
    if (customerData == null) {
      return false;
    }

    for (Map<String, String> data : customerData) {
      if (!data.containsKey(KEY_TOPIC)) {
        continue;
      }
      // The null check is still needed because containsKey is true for a key mapped to null.
      String notes = data.get(KEY_TOPIC);
      if (notes != null && notes.equalsIgnoreCase(VALUE_NOTES)) {
        params.put(CUSTOMER_NOTES, data);
        foundNotes = true;
        break;
      }
    }

    return foundNotes;
  }

  /**
   * Unlike execute, uniqueId here is the process object id rather than the party's unique id, and
   * the context type is always voice. The push goes to all clients instead of one session.
   */
  protected void notifyActiveUsers(MediaProcessObject mediaPO) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put(CTIConstants.MEDIA_PARAMETERS.CONTEXT_ID.getParameter(), mediaPO.getPartyInfo().getContextId());
    params.put(CTIConstants.MEDIA_PARAMETERS.INTERACTION_ID.getParameter(),
        mediaPO.getPartyInfo().getInteractionId());
    params.put("uniqueId", mediaPO.getId());
    params.put(CTIConstants.MEDIA_PARAMETERS.CONTEXT_TYPE.getParameter(), "voice");
    params.put(CTIConstants.MEDIA_PARAMETERS.RETRIEVED.getParameter(), mediaPO.isRetrieved());
    params.put(CTIConstants.MEDIA_PARAMETERS.WORK_ITEM_STATE.getParameter(),
        mediaPO.getDataObject().getWorkItemState().getState());
    sendPushToAllClients("UpdateWorkItemHistory", params);
  }
}
