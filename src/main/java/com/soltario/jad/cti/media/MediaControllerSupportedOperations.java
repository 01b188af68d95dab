package com.soltario.jad.cti.media;

/**
 * Defines the operations which are supported from the media controller. 
 * 
 * These are all the operations which the UI can ask the element to perform.
 */
public enum MediaControllerSupportedOperations {
	RETRIEVE_MEDIA_ITEM ("retrieveMediaItem"),
	ANSWER_EMAIL ("answerEmail"),
	REPLY_EMAIL  ("replyEmail"),
	REPLY_ALL_EMAIL("replyAllEmail"),
	FORWARD_EMAIL("forwardEmail"),
	SEND_EMAIL("sendEmail"),
	CLOSE_EDIT_EMAIL("closeEditEmail"),
	COMPLETE_EMAIL("completeEmail"),
	ANSWER_CHAT("answerChat"),
	SEND_CHAT_MESSAGE("sendChatMessage"),
	CLOSE_CHAT("closeChat"),
	COMPLETE_VOICE("completeVoice");
	
	
	private String operation;
	
	MediaControllerSupportedOperations(String operation) {
		this.operation = operation;		
	}
	
	public static MediaControllerSupportedOperations getSupportedOperation(String operation) {
		if(operation == null || operation.isEmpty()) {
			return null;
		}		
		
		// lookup the operation
		MediaControllerSupportedOperations[] operations = MediaControllerSupportedOperations.values();		
		for(int i = 0; i < operations.length; i++) {
			if(operations[i].operation.equals(operation)) {
				return operations[i];
			}			
		}
		
		return null;
	}
}
