/*
 * Marks the media process object as retrieved, then picks an interaction id from the triggering
 * event's parameters and asks the command dispatcher to retrieve that media item, passing the
 * event's context type and caller. Any failure in the dispatch is logged rather than thrown.
 */
package com.soltario.jad.cti.sm.actions.media;

import com.soltario.jad.cti.command.MediaCommandDispatcher;
import com.soltario.jad.cti.constants.CTIConstants;
import com.soltario.jad.cti.sm.events.media.IMediaEvent;
import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.sm.framework.action.AbstractAction;
import com.soltario.sm.framework.process.ProcessObject;

public class RetrieveMediaAction extends AbstractAction {

  /**
   * Java serialization skips this field because it is transient. If it is never set, the call in
   * retrieveMediaItem throws NullPointerException, which that method's catch logs.
   */
  protected transient MediaCommandDispatcher commandDispatcher;

  @Override
  public void execute(ProcessObject processObject, Object triggerEvent) {
    // The trigger must be an IMediaEvent, or this cast throws ClassCastException.
    IMediaEvent mediaEvent = (IMediaEvent) triggerEvent;
    ((MediaProcessObject) processObject).setRetrieved(true);
    // The retrieved flag is already true here and stays true even when the dispatch below fails.
    if (LogWrapper.isDebugEnabled(LogWrapper.CTI)) {
      LogWrapper.debug("Retrieving media item for process id " + processObject.getId());
    }

    String interactionId = mediaEvent.getParams().get(
        CTIConstants.MEDIA_PARAMETERS.INTERACTION_ID.getParameter());
    // A missing or empty interaction id falls back to "uniqueId", which may itself be absent and
    // pass null on.
    if (interactionId == null || interactionId.length() < 1) {
      interactionId = mediaEvent.getParams().get("uniqueId");
    }
    retrieveMediaItem(interactionId, mediaEvent.getContextType(), mediaEvent.getParams().get(
        CTIConstants.MEDIA_PARAMETERS.CALLER.getParameter()));
  }

  /**
   * Every exception from the dispatcher is caught and logged, so execute never passes it on.
   */
  protected void retrieveMediaItem(String interactionId, String channelType, String caller) {

    try {
      commandDispatcher.retrieveMediaItem(interactionId, channelType, caller);
    }
    catch (Exception e) {
      LogWrapper.error(LogWrapper.CTI, "Failed to retrieve media item", e);
    }
  }

  public MediaCommandDispatcher getCommandDispatcher() {
    return commandDispatcher;
  }

  public void setCommandDispatcher(MediaCommandDispatcher commandDispatcher) {
    this.commandDispatcher = commandDispatcher;
  }
}
