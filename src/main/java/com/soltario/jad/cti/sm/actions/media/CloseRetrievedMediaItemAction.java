package com.soltario.jad.cti.sm.actions.media;

import com.soltario.jad.cti.sm.media.CompletionStatus;
import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.sm.framework.process.ProcessObject;

import org.apache.log4j.Level;

public class CloseRetrievedMediaItemAction extends CloseMediaItemAction {
	
	/**
	 *  We override this and completes the media in CTI only if the 
	 *  media was retrieved from the queue. 
	 *  Process objects that didn't go through a retrieved event only need to be closed in JAD. 
	 */
	@Override
	public void execute(ProcessObject processObject, Object triggerEvent) {
		// Always closes as Successful; this method never reads the triggering event's status.
		String closeStatus = CompletionStatus.Successful.name();
		
		if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG))
			LogWrapper.debug(LogWrapper.CTI, "CloseMediaItemAction. (" +  processObject.getId() + ") Sending 'close' to CTI. Status: " + closeStatus);

		MediaProcessObject mediaPO = (MediaProcessObject)processObject;

		// Notes are saved whether or not the item was retrieved.
		notesService.saveMediaNotes(mediaPO);
		
		// Only a retrieved item is completed in the CTI server; any other item is only closed
		// locally.
		if (((MediaProcessObject)processObject).isRetrieved()) {
			completeMediaItem(mediaPO.getPartyInfo().getContextId(), mediaPO.getDataObject().getChannelType(), closeStatus);
		}
	}
	
}
