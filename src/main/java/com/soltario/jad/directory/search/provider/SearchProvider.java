package com.soltario.jad.directory.search.provider;

import com.soltario.jad.directory.search.result.ContactSearchResult;

/**
 * An interface for operations provided by external customer search providers.
 * 
 */
public interface SearchProvider {

    /**
     * Find customers with the expression in the first or last name.
     * 
     * @param expression
     * @param exactSearch
     * @return customer search result
     */
    public ContactSearchResult searchContactByName(String expression, boolean exactSearch);

    /**
     * Find customers with an email address.
     * 
     * @param emailAddress
     * @return customer search result
     */
    public ContactSearchResult searchContactByEmail(String emailAddress);

    /**
     * Find customers by phone number.
     * 
     * @param phoneNumber
     * @return found contacts
     */
    public ContactSearchResult searchContactByPhone(String phoneNumber);
    
    /**
     * Load specific customer.
     * 
     * @param id
     * @return found contact
     */
    public ContactSearchResult loadContact(String id);
    
    /**
     * Implements a search that may return more than one contact.
     *  
     * @param searchStr
     * @return found contacts
     */
    public ContactSearchResult searchContacts(String searchStr);

    /**
     * Returns the attribute ID field.
     * 
     * @return the contact ID attribute
     */
    public String getContactIdAttribute();
}
