package com.soltario.jad.directory.search.interfaces;

import com.soltario.jad.directory.controller.SelectedCustomerHolder;
import com.soltario.jad.directory.search.result.ContactSearchResult;

/**
 * A service for searching customers and contacts in the directory.
 */
public interface DirectorySearchManager {
    /**
     * Runs a generic search. 
     * Returns the found contacts.
     * 
     * @param searchStr
     * @return the found contacts
     * @throws Exception
     */
    public ContactSearchResult searchCustomers(String searchStr) throws Exception;
    
    /**
     * Search contacts by an email address.
     * 
     * @param emailAddress
     * @return found contacts
     * @throws Exception
     */
    public ContactSearchResult searchCustomerByEmail(String emailAddress) throws Exception;

    /**
     * Searches for contacts by phone number.
     * 
     * @param phoneNumber
     * @return found contacts
     * @throws Exception
     */
    public ContactSearchResult searchCustomerByPhone(String phoneNumber) throws Exception;

    /**
     * Searches for contacts whose name matches.
     * 
     * @param name
     * @return found contacts
     * @throws Exception
     */
    public ContactSearchResult searchCustomerByName(String name) throws Exception;

    /**
     * Searches for contacts whose name matches.
     *  
     * @param name
     * @return found contacts
     * @throws Exception
     */
    public ContactSearchResult searchContactByName(String name) throws Exception;

    /**
     * Notifies the directory controller about the currently selected customer.
     * 
     * @param customerHolder a holder of the currently selected customer's key attributes
     * @throws Exception
     */
    public void customerSelected(SelectedCustomerHolder customerHolder) throws Exception;
}
