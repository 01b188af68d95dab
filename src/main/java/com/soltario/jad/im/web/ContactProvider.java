/*
 * Keeps one named group's contacts in a map keyed by contact id, so adding a contact whose id is
 * already present replaces the earlier entry. The ByName methods turn a name into an id with
 * Utils.prepareUserId and then call the id-based methods, so they find only contacts stored under
 * that derived id. Presence changes are written into the stored ContactListUser objects, which are
 * the same objects handed out by provideContactsData and getContact.
 */
package com.soltario.jad.im.web;

import com.soltario.jad.im.common.ContactListUser;
import com.soltario.jad.im.common.InstantMessagingPresence;
import com.soltario.jad.im.common.Utils;
import com.soltario.logging.LogWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactProvider implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * A HashMap keeps no order, so the list from provideContactsData comes out in no fixed order.
	 */
	private Map<String, ContactListUser> contactsData = new HashMap<String, ContactListUser>();
	private String contactGroupName;
		
	public ContactProvider(String contactGroupName) {
		this.contactGroupName = contactGroupName;
	}
	
	/**
	 * Add contacts to group data
	 * @param contacts
	 */
	public void addContacts(Collection<ContactListUser> contacts){
		LogWrapper.debug(contactGroupName+" ContactProvider: addContacts");
		// The contacts are added one by one, and a later contact with the same id as an earlier
		// one in the collection wins.
		for (ContactListUser user : contacts){
			LogWrapper.debug("adding contact: "+user.getId()+":"+user.getName());
			contactsData.put(user.getId(), user);
		}
	}
	
	/**
	 * Add a contact to a group
	 * @param contact
	 */
	public void addContact(ContactListUser contact){
		LogWrapper.debug(contactGroupName+" ContactProvider: addContact"+" with "+contact.getId());
		contactsData.put(contact.getId(),contact);
	}

	/**
	 * remove contacts from a group
	 * @param contactid
	 */
	public void removeContact(String contactid){
		LogWrapper.debug(contactGroupName+" ContactProvider: removeContact"+" with "+contactid);
		contactsData.remove(contactid);
	}
	
	public void removeContactByName(String contactName){
		LogWrapper.debug(contactGroupName+" ContactProvider: removeContactByName"+" with "+contactName);
		removeContact(Utils.prepareUserId(contactName));
	}
	
	/**
	 * Update contacts presence to given type
	 */
	public void setContactsPresence(InstantMessagingPresence presence){
		LogWrapper.debug(contactGroupName+" ContactProvider: setContactsPresence"+" to "+presence.toString());
		// Every stored contact gets the same status string; a null presence throws in the log line
		// above, before any contact changes.
		for (ContactListUser usr : contactsData.values()){
			usr.setStatus(presence.toString());
		}
	}
	
	/**
	 * @return list of the contacts in the group
	 */
	public List<ContactListUser> provideContactsData(){
		LogWrapper.debug(contactGroupName+" ContactProvider: provideContactsData");
	    // A new list on each call, so callers can add or remove entries without changing the
	    // group, though the contacts in it are the objects held here.
	    List<ContactListUser> result = new ArrayList<ContactListUser>();
	    for(ContactListUser usr : contactsData.values()){
	    	LogWrapper.debug(usr.getName()+" is "+usr.getStatus());
	    	result.add(usr);
	    }
	    return result;
	}
	public boolean containsContact(String contactId){
		return contactsData.containsKey(contactId);
	}
	
	public boolean containsContactByName(String contactName){
		return containsContact(Utils.prepareUserId(contactName));
	}
	
	/**
	 * Returns null when no contact has that id.
	 */
	public ContactListUser getContact(String contactId){
		return contactsData.get(contactId);
	}
	public ContactListUser getContactByName(String contactName){
		return getContact(Utils.prepareUserId(contactName));
	}
	
	public String getContactGroupName() {
        return contactGroupName;
    }
}
