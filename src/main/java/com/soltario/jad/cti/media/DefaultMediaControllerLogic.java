/*
 * Turns browser commands on media items into process-engine events and voice actions. clickButton
 * maps the command's operation string through MediaControllerSupportedOperations to an event,
 * builds event parameters from the command's JSON data where the event needs them, and hands the
 * event to the media operation proxy; an unmatched operation yields no event and nothing is sent.
 * getMessageBody and contextSwitch look up the process object by unique id through the same proxy,
 * and contextSwitch can ask the voice dispatcher to take the call off hold. Both collaborators are
 * transient and set only through setters, so they must be injected before any call and again after
 * deserialization.
 */
package com.soltario.jad.cti.media;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.soltario.jad.cti.command.VoiceCommandDispatcher;
import com.soltario.jad.cti.media.web.commands.ClickButtonCommand;
import com.soltario.jad.cti.media.web.commands.ContextSwitchCommand;
import com.soltario.jad.cti.sm.events.media.AbstractMediaEvent;
import com.soltario.jad.cti.sm.events.media.IMediaEvent;
import com.soltario.jad.cti.sm.events.media.RetrieveClickedMediaEvent;
import com.soltario.jad.cti.sm.events.media.chat.AnswerClickedChatEvent;
import com.soltario.jad.cti.sm.events.media.chat.CloseClickedChatEvent;
import com.soltario.jad.cti.sm.events.media.chat.SendMessageClickedChatEvent;
import com.soltario.jad.cti.sm.events.media.email.AnswerClickedEmailEvent;
import com.soltario.jad.cti.sm.events.media.email.CloseEditClickedEmailEvent;
import com.soltario.jad.cti.sm.events.media.email.CompleteClickedEmailEvent;
import com.soltario.jad.cti.sm.events.media.email.ForwardClickedEmailEvent;
import com.soltario.jad.cti.sm.events.media.email.ReplyAllClickedEmailEvent;
import com.soltario.jad.cti.sm.events.media.email.ReplyClickedEmailEvent;
import com.soltario.jad.cti.sm.events.media.email.SendClickedEmailEvent;
import com.soltario.jad.cti.sm.events.media.voice.CompleteClickedVoiceEvent;
import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.cti.sm.media.email.EmailDataObject;
import com.soltario.jad.cti.sm.media.email.EmailFields;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.sm.framework.process.ProcessObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.DatatypeConverter;

import org.apache.log4j.Level;

/**
 * Implements the media controlling logic
 */
public class DefaultMediaControllerLogic implements MediaControllerLogic, Serializable {

	/**
	 * Resolves process objects by unique id and receives the translated events; used by all three
	 * interface methods.
	 */
	private transient MediaOperationProxy mediaOperationProxy;
	/**
	 * Used only by contextSwitch to take a call off hold.
	 */
	private transient VoiceCommandDispatcher voiceCommandDispatcher;
	
	/* (non-Javadoc)
	 * @see com.soltario.jad.cti.media.MediaControllerLogic#clickButton(com.soltario.jad.cti.media.web.commands.ClickButtonCommand)
	 */
	@Override
	public void clickButton(ClickButtonCommand command) throws Exception {
		// Null when the operation is missing or unknown, or when a send-email command carries no
		// data.
		IMediaEvent mediaEvent = translateCommandToEvent(command);
		
		if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG))
		{
			LogWrapper.debug(LogWrapper.CTI, "DefaultMediaControllerLogic translated command to event: " + mediaEvent);
		}			
		
		// A null event is only logged above and otherwise dropped without error.
		if(mediaEvent != null) {
			mediaOperationProxy.processEvent(mediaEvent);
		}
	}

	/* (non-Javadoc)
	 * @see com.soltario.jad.cti.media.MediaControllerLogic#getMessageBody(java.lang.String)
	 */
	@Override
	public String getMessageBody(String uniqueId) {
		ProcessObject po = mediaOperationProxy.getProcessObject(uniqueId);
		if(po instanceof MediaProcessObject) {
			MediaProcessObject mpo = (MediaProcessObject)po;
			// The data object is cast to the email type without a check, so this path expects the
			// id to belong to an email item.
			EmailDataObject email = (EmailDataObject)mpo.getDataObject();
			return email.getField(EmailFields.HtmlBody);
		}
		// Returned when the id resolves to no process object or to one that is not a media process
		// object.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.soltario.jad.cti.media.MediaControllerLogic#contextSwitch(com.soltario.jad.cti.media.web.commands.ContextSwitchCommand)
	 */
	@Override
	public void contextSwitch(ContextSwitchCommand command) throws Exception {
		
		if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG))
		{
			LogWrapper.debug(LogWrapper.CTI, "DefaultMediaControllerLogic contextSwitch for " + command.getUniqueId() + ". Unhold? " + command.isUnhold());
		}			
		
		// Without the unhold flag the switch only logs and does nothing else.
		if(command.isUnhold()) {
			ProcessObject po = mediaOperationProxy.getProcessObject(command.getUniqueId());
			if(po != null) {
				MediaProcessObject mpo = (MediaProcessObject)po;
				String callId = mpo.getPartyInfo().getCallId();
				if(callId != null)
				{
					// The call id comes from the item's party info; the second argument is passed
					// as an empty string.
					voiceCommandDispatcher.holdOff(callId, "");
				}
				else
				{
					LogWrapper.error(LogWrapper.CTI, "DefaultMediaControllerLogic cannot retrieve call of " + command.getUniqueId() + ". Call id is null.");
				}
			}			
			else
			{
				LogWrapper.error(LogWrapper.CTI, "DefaultMediaControllerLogic could not find process object of " + command.getUniqueId());
			}				
		}
	}
	
	/**
	 * Builds one event per supported operation; events built from a parameter map take the unique
	 * id through a setter afterwards, since their constructors receive only the map.
	 */
	protected IMediaEvent translateCommandToEvent(ClickButtonCommand command) throws Exception {
		IMediaEvent event = null;
		String operation = command.getOperation();
		String uniqueId  = command.getUniqueId();
		
		// A null or empty operation, or one matching no enum value, gives null here and the method
		// returns null.
		MediaControllerSupportedOperations supportedOperation = MediaControllerSupportedOperations.getSupportedOperation(operation);				
		if(supportedOperation != null) {
			switch(supportedOperation) {	
				case ANSWER_EMAIL:
					event = new AnswerClickedEmailEvent(uniqueId);
					break;
				case CLOSE_EDIT_EMAIL:
					event = new CloseEditClickedEmailEvent(uniqueId);
					break;
				case COMPLETE_EMAIL:
					// Parsing exceptions from the JSON data propagate out through clickButton.
					event = new CompleteClickedEmailEvent(getEventPrams(command.getData()));
					((AbstractMediaEvent)event).setUniqueId(uniqueId);
					break;					
				case FORWARD_EMAIL:
					event = new ForwardClickedEmailEvent(uniqueId);
					break;
				case REPLY_ALL_EMAIL:
					event = new ReplyAllClickedEmailEvent(uniqueId);
					break;
				case REPLY_EMAIL:		
					event = new ReplyClickedEmailEvent(uniqueId);
					break;
				case SEND_EMAIL: 
					String data = command.getData();
					// Returning here skips event creation, so clickButton sends nothing for an
					// empty send request.
					if(data == null || data.isEmpty())
						return null;
					
					Map<String,String> eventParams = getEventPrams(command.getData());
					// Add the envelope around the body
					if (LogWrapper.isDebugEnabled(LogWrapper.CTI))
					{
						LogWrapper.debug("Adding HTML wrapping to sent body");
					}						
					// The HTML body is removed from the map and replaced by a Base64 Body entry,
					// e.g. "<p>Hi</p>" becomes "<html><body><p>Hi</p></body></html>", encoded from
					// its UTF-8 bytes.
					String htmlBody = eventParams.remove(EmailFields.HtmlBody.name());
					htmlBody = "<html><body>" + htmlBody + "</body></html>";
					String encodedBody = DatatypeConverter.printBase64Binary(htmlBody.getBytes("UTF-8"));
					eventParams.put(EmailFields.Body.name(), encodedBody);
					
					// Print the sent message in trace mode
					if (LogWrapper.isTraceEnabled(0))
					{
						LogWrapper.trace("Operation SEND_EMAIL.");
						LogWrapper.trace("Html Body: " + htmlBody);
						LogWrapper.trace("Encoded Body: " + encodedBody);
					}						
					
					event = new SendClickedEmailEvent(eventParams);
					((AbstractMediaEvent)event).setUniqueId(uniqueId);
					break;
				case RETRIEVE_MEDIA_ITEM:
					// Retrieve is the one event that also carries the command's channel as its
					// context type.
					event = new RetrieveClickedMediaEvent(getEventPrams(command.getData()));
					((AbstractMediaEvent)event).setContextType(command.getChannel());
					((AbstractMediaEvent)event).setUniqueId(uniqueId);
					break;
				case ANSWER_CHAT:
					event = new AnswerClickedChatEvent(uniqueId);
					break;
				case CLOSE_CHAT:
					event = new CloseClickedChatEvent(getEventPrams(command.getData()));	
					((AbstractMediaEvent)event).setUniqueId(uniqueId);
					break;					
				case SEND_CHAT_MESSAGE:
					event = new SendMessageClickedChatEvent(getEventPrams(command.getData()));
					((AbstractMediaEvent)event).setUniqueId(uniqueId);
					break;					
				case COMPLETE_VOICE:
					event = new CompleteClickedVoiceEvent(getEventPrams(command.getData()));
					((AbstractMediaEvent)event).setUniqueId(uniqueId);
					break;					
			}
		}
		
		return event;
	}

    /**
     * Parses the data as a JSON object into a string map, e.g. {"to":"x"} gives one entry to→x; a
     * new mapper is created on each call and parse errors are thrown to the caller.
     */
    protected Map<String,String> getEventPrams(String data) throws Exception
	{
		ObjectMapper mapper = new ObjectMapper();
		@SuppressWarnings("serial")
		TypeReference<HashMap<String,String>> mapTypeRef = new TypeReference<HashMap<String,String>>(){};
		Map<String,String> eventParams = mapper.readValue(data,mapTypeRef);
		
		return eventParams;
	}

	public MediaOperationProxy getMediaOperationProxy() {
		return mediaOperationProxy;
	}

	public void setMediaOperationProxy(MediaOperationProxy mediaOperationProxy) {
		this.mediaOperationProxy = mediaOperationProxy;
	}

	public VoiceCommandDispatcher getVoiceCommandDispatcher() {
		return voiceCommandDispatcher;
	}

	public void setVoiceCommandDispatcher(
			VoiceCommandDispatcher voiceCommandDispatcher) {
		this.voiceCommandDispatcher = voiceCommandDispatcher;
	}
}
