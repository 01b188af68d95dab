/*
 * Holds one contact update tied to an interaction: the contact's id and record, plus the
 * interaction type, interaction id and call id. The constructor is protected, so instances come
 * from this package or from subclasses, which can also read the protected fields directly. Public
 * setters let every field change after construction.
 */
package com.soltario.jad.directory.search;

import com.soltario.jad.directory.search.result.ContactRecord;

public class ContactInfoUpdate {
	protected String interactionType;
	protected String interactionId;
	protected String callId;
	protected ContactRecord contact;
	protected String contactId;
	
	/**
	 * The customerId argument is stored as contactId, the same field that getContactId and
	 * setContactId use.
	 */
	protected ContactInfoUpdate(String customerId, ContactRecord contact, String interactionType,String interactionId,String callId){
		this.contactId=customerId;
		this.contact=contact;
		
		this.interactionId=interactionId;
		this.interactionType=interactionType;
		this.callId=callId;
	}
	
	public String getInteractionId() {
		return interactionId;
	}
	public ContactRecord getContact() {
		return contact;
	}
	public void setInteractionId(String interactionId) {
		this.interactionId = interactionId;
	}
	public void setContact(ContactRecord contact) {
		this.contact = contact;
	}
	public String getInteractionType() {
		return interactionType;
	}
	public void setInteractionType(String interactionType) {
		this.interactionType = interactionType;
	}
	public String getContactId() {
		return contactId;
	}
	public void setContactId(String customerId) {
		this.contactId = customerId;
	}
	public String getCallId() {
		return callId;
	}
	public void setCallId(String callId) {
		this.callId = callId;
	}
	
	@Override
	public String toString() {
		return "ContactInfoUpdate [interactionType: " + interactionType
				+ ", interactionId: " + interactionId + ", callId: " + callId
				+ ", contactId: " + contactId + "]";
	}
	
}
