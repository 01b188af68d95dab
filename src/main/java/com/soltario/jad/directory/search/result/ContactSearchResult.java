/*
 * Holds the list of ContactRecords that a search produced and exposes its size and first element.
 */
package com.soltario.jad.directory.search.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ContactSearchResult holds result of contact search operation
 */
public class ContactSearchResult implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private List<ContactRecord> contacts;
	public ContactSearchResult(List<ContactRecord> contacts) {
		this.contacts = contacts;
	}

	/**
	 * Builds a new one-element list around the single record.
	 */
	public ContactSearchResult(ContactRecord contact) {
		this.contacts = new ArrayList<ContactRecord>();
		this.contacts.add(contact);
	}
	
	public List<ContactRecord> getContacts() {
		return contacts;
	}
	
	public int getTotalCount()
	{
		return contacts.size();
	}
	
	public ContactRecord firstRecord()
	{
		// Returns null instead of throwing when the list is empty.
		if(getTotalCount() > 0)
		{
			return contacts.get(0);
		}
		else
		{
			return null;
		}
	}
}
