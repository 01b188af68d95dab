package com.soltario.jad.cti.sm.actions.media;

import com.soltario.jad.cti.command.MediaCommandDispatcher;
import com.soltario.jad.cti.sm.events.media.IMediaEvent;
import com.soltario.jad.cti.sm.media.CompletionStatus;
import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.cti.sm.media.notes.NotesService;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.sm.framework.action.AbstractAction;
import com.soltario.sm.framework.process.ProcessObject;

import org.apache.log4j.Level;

/**
 * This action saves the media notes and completes the item in the CTI server
 * with the completion status of the triggering event.
 */
public class CloseMediaItemAction extends AbstractAction {

	protected transient MediaCommandDispatcher commandDispatcher;
	protected transient NotesService notesService;

	@Override
	public void execute(ProcessObject processObject, Object triggerEvent) {
		IMediaEvent mediaEvent = (IMediaEvent)triggerEvent;
		// The status comes from the triggering event, which must be an IMediaEvent.
		String closeStatus = mediaEvent.getCompletionStatus();
		
		if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG))
			LogWrapper.debug(LogWrapper.CTI, "CloseMediaItemAction. (" +  processObject.getId() + ") Sending 'close' to CTI. Status: " + closeStatus);

		MediaProcessObject mediaPO = (MediaProcessObject)processObject;
		// Notes are saved before the close command. A close failure is only logged, so it does not
		// skip or undo the save.
		notesService.saveMediaNotes(mediaPO);
		
		completeMediaItem(mediaPO.getPartyInfo().getContextId(), mediaPO.getDataObject().getChannelType(), closeStatus);
	}

	/**
	 * Sends the close media item command to the CTI layer.
	 * 
	 * @param contextId
	 *          The context id.
	 * @param channelType
	 *          The channel type of the media.
	 * @param closeStatus
	 *          The completion status name.
	 */
	protected void completeMediaItem(String contextId, String channelType, String closeStatus) {
		try {
			// Any exception here, from the status lookup or the dispatcher, is logged and not
			// rethrown.
			commandDispatcher.closeMediaItem(contextId, CompletionStatus.getCompletionStatus(closeStatus), channelType);
		} catch (Exception e) {
			LogWrapper.error(LogWrapper.CTI, "Failed to close media item", e, new Object[0]);
		}
	}

	/**
	 * @return the commandDispatcher
	 */
	public MediaCommandDispatcher getCommandDispatcher() {
		return commandDispatcher;
	}

	/**
	 * @param commandDispatcher
	 *        The commandDispatcher.
	 */
	public void setCommandDispatcher(MediaCommandDispatcher commandDispatcher) {
		this.commandDispatcher = commandDispatcher;
	}

	/**
	 * @param notesService
	 *          The notesService.
	 */
	public void setNotesService(NotesService notesService) {
		this.notesService = notesService;
	}
}
