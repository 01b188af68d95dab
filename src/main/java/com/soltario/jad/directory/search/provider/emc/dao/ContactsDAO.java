/*
 * Declares the queries run against the EMC contacts table: name, email, phone and free-text
 * searches that return lists, and a lookup by ID that returns one record.
 */
package com.soltario.jad.directory.search.provider.emc.dao;

import com.soltario.jad.directory.search.result.ContactRecord;

import java.io.Serializable;
import java.util.List;

/**
 * An interface for performing actions over the EMC contacts table.
 * 
 */
public interface ContactsDAO extends Serializable {

    public List<ContactRecord> findContactByName(String name, boolean exactSearch);

    public List<ContactRecord> findContactByEmail(String email);

    public List<ContactRecord> findContactByPhone(String phone);

    public List<ContactRecord> findContacts(String searchStr);
    
    public ContactRecord loadContact(String ContactId);
}
