package com.soltario.jad.directory.controller;

/**
 * Carries a customer selection posted to /customers/search/customer/select. It holds the chosen
 * contact id, the interaction and call it belongs to, the interaction type and a properInteraction
 * flag. All of these are filled through the setters when the request body is bound.
 */
public class SelectedCustomerHolder {
	private String contactId;
	private String interactionId;
	private String interactionType;
	private String callId;
	
	/**
	 * Defaults to false when the request body omits it.
	 */
	private boolean properInteraction;
	
	public String getContactId() {
		return contactId;
	}
	
	public String getInteractionType() {
		return interactionType;
	}
	public void setContactId(String contactId) {
		this.contactId = contactId;
	}
	public void setInteractionType(String interactionType) {
		this.interactionType = interactionType;
	}
	public boolean isProperInteraction() {
		return properInteraction;
	}
	public void setProperInteraction(boolean properInteraction) {
		this.properInteraction = properInteraction;
	}
	public String getInteractionId() {
		return interactionId;
	}
	public void setInteractionId(String interactionId) {
		this.interactionId = interactionId;
	}
	public String getCallId() {
		return callId;
	}
	public void setCallId(String callId) {
		this.callId = callId;
	}
}
