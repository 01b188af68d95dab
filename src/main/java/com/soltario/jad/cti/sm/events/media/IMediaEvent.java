/*
 * Read-only view of a media event: context, interaction and status identifiers as strings, plus
 * attachments, queue configuration and customer data. It is implemented by AbstractMediaEvent and
 * read by the work-item conditions.
 */
package com.soltario.jad.cti.sm.events.media;

import com.soltario.jad.cti.sm.media.MediaAttachment;
import com.soltario.jad.interfaces.ICTIEvent;

import java.util.List;
import java.util.Map;

public interface IMediaEvent extends ICTIEvent {
  
	String getContextType();
	String getContextId();
	String getInteractionId();
	String getEventName();
	String getCompletionStatus();
	
	String getKeepAliveInterval();
	
	List<MediaAttachment> getAttachments();
	
	Map<String, String> getQueueConfiguration();
	List<Map<String,String>> getCustomerData();
	String getWorkItemState();
	String getCustomerIdentifier();
	String getCreatedOn();
}
