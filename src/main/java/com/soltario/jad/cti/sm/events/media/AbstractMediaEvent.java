/*
 * Base for media events. Context, interaction, keep-alive, completion status, work-item state,
 * customer identifier and creation time are held as strings in the inherited params map, keyed by
 * CTIConstants media parameter names. Attachments, queue configuration and customer data are plain
 * fields instead. The event name falls back to the concrete class's simple name, so conditions and
 * enums can match on class names.
 */
package com.soltario.jad.cti.sm.events.media;

import com.soltario.jad.cti.constants.CTIConstants;
import com.soltario.jad.cti.events.AbstractCTIEvent;
import com.soltario.jad.cti.sm.media.MediaAttachment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractMediaEvent extends AbstractCTIEvent implements IMediaEvent {

	private static final long serialVersionUID = 1L;

	/** list of attachments related to the media item in hand */
	private List<MediaAttachment> attachments;
	
	/*
	 * queue configuration
	 */
	private Map<String, String> queueConfiguration;
	
	/*
	 * optional customer details
	 */
	private List<Map<String, String>> customerData;
	
	public AbstractMediaEvent() {
	}
		
	/**
	 * Uses the caller's map itself, so later setter calls are visible to the caller. A null map is
	 * replaced by an empty HashMap so that the params-backed accessors have a map to work on.
	 */
	public AbstractMediaEvent(Map<String,String> params) {
		this.params = params;
		if (this.params == null){
			this.params = new HashMap<>();
		}
	}

	@Override
	public String getContextId() {
		// Reads straight from the params map with no default, so a missing key gives null.
		return this.getParams().get(CTIConstants.MEDIA_PARAMETERS.CONTEXT_ID.getParameter());
	}

	@Override
	public String getContextType() {	
		return this.getParams().get(CTIConstants.MEDIA_PARAMETERS.CONTEXT_TYPE.getParameter());

	}

	@Override
	public String getInteractionId() {
		return this.getParams().get(CTIConstants.MEDIA_PARAMETERS.INTERACTION_ID.getParameter());
	}

	@Override
	public String getKeepAliveInterval() {
		return this.getParams().get(CTIConstants.MEDIA_PARAMETERS.KEEP_ALIVE_INTERVAL.getParameter());
	}
	
	@Override
	public List<MediaAttachment> getAttachments() {
		return attachments;
	}

	/**
	 * Stores the given list reference as it is; null is accepted and is what getAttachments then
	 * returns.
	 */
	public void setAttachments(List<MediaAttachment> attachments) {
		this.attachments = attachments;
	}
	
	public void setContextType(String contextType){
		// Overwrites any earlier value stored under the same key in the params map.
		this.getParams().put(CTIConstants.MEDIA_PARAMETERS.CONTEXT_TYPE.getParameter(), contextType);
	}

	public void setContextId(String contextId){
		this.getParams().put(CTIConstants.MEDIA_PARAMETERS.CONTEXT_ID.getParameter(), contextId);
	}

	public void setInteractionId(String interactionId){
		this.getParams().put(CTIConstants.MEDIA_PARAMETERS.INTERACTION_ID.getParameter(), interactionId);
	}	
	
	public void setKeepAliveInterval(String keepAliveInterval){
		this.getParams().put(CTIConstants.MEDIA_PARAMETERS.KEEP_ALIVE_INTERVAL.getParameter(), keepAliveInterval);
	}
	
	@Override
	public String getEventName() {
		// An unset or empty name gives the simple class name. For example, an UnansweredMediaEvent
		// with no name reports "UnansweredMediaEvent", which matches the MediaEvents constant of
		// that name.
		String eventName= super.getEventName();
		if( eventName ==null || eventName.isEmpty()){
			eventName = this.getClass().getSimpleName();
		}
		return eventName;
	}
	
	@Override
	public String getCompletionStatus() {	
		return this.getParams().get(CTIConstants.MEDIA_PARAMETERS.COMPLETION_STATUS.getParameter());

	}
	
	public void setCompletionStatus(String completionStatus){
		this.getParams().put(CTIConstants.MEDIA_PARAMETERS.COMPLETION_STATUS.getParameter(), completionStatus);
	}

	@Override
	public Map<String, String> getQueueConfiguration() {
		return queueConfiguration;
	}

	public void setQueueConfiguration(Map<String, String> queueConfiguration) {
		this.queueConfiguration = queueConfiguration;
	}

	@Override
	public List<Map<String, String>> getCustomerData() {
		return customerData;
	}

	public void setCustomerData(List<Map<String, String>> customerData) {
		this.customerData = customerData;
	}	

	/**
	 * Like the other params setters, this writes into the shared map, so getWorkItemState and any
	 * subclass read the same value back.
	 */
	public void setWorkItemState(String workItemState){
		this.getParams().put(CTIConstants.MEDIA_PARAMETERS.WORK_ITEM_STATE.getParameter(), workItemState);
	}
	@Override
	public String getWorkItemState() {
		return this.getParams().get(CTIConstants.MEDIA_PARAMETERS.WORK_ITEM_STATE.getParameter());
	}
	@Override
	public String getCustomerIdentifier() {
		return this.getParams().get(CTIConstants.MEDIA_PARAMETERS.CUSTOMER_IDENTIFIER.getParameter());
	}

	public void setCustomerIdentifier(String customerIdentifier){
		this.getParams().put(CTIConstants.MEDIA_PARAMETERS.CUSTOMER_IDENTIFIER.getParameter(), customerIdentifier);
	}
	@Override
	public String getCreatedOn() {
		return this.getParams().get(CTIConstants.MEDIA_PARAMETERS.CREATED_ON.getParameter());
	}

	public void setCreatedOn(String createdOn){
		this.getParams().put(CTIConstants.MEDIA_PARAMETERS.CREATED_ON.getParameter(), createdOn);
	}
}
