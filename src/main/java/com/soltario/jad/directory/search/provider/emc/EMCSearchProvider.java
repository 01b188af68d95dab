/*
 * Answers contact searches for EMC tenants by passing each query to the injected ContactsDAO and
 * wrapping the records it returns in a ContactSearchResult. A null list from the DAO becomes an
 * empty one, and loadContact turns a single record into a list of zero or one element, so every
 * method returns a result object rather than null. The bean is lazy and is reached by the name
 * "emcSearchProvider", which the provider factories build when the configured type is "emc".
 */
package com.soltario.jad.directory.search.provider.emc;

import com.soltario.jad.directory.search.provider.SearchProvider;
import com.soltario.jad.directory.search.provider.emc.dao.ContactsDAO;
import com.soltario.jad.directory.search.result.ContactRecord;
import com.soltario.jad.directory.search.result.ContactSearchResult;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * A search provider for EMC tenants.
 */

@Component("emcSearchProvider")
@Lazy
public class EMCSearchProvider implements SearchProvider {

    /**
     * Names the same column that DefaultContactsDAO.loadContact filters on.
     */
    protected static final String CONTACT_ID_ATTR = "ContactId";
    /**
     * Resolved by name to the bean registered as "contactsDAO", the name DefaultContactsDAO
     * carries.
     */
    @Autowired
    @Qualifier("contactsDAO")
    private ContactsDAO contactsDAO;

    /************
     * Functions
     ************/

    /* (non-Javadoc)
     * @see com.soltario.jad.directory.search.provider.SearchProvider#searchContactByName(java.lang.String, boolean)
     */
    public ContactSearchResult searchContactByName(String expression, boolean exactSearch) {
        List<ContactRecord> result = contactsDAO.findContactByName(expression, exactSearch);
        
        // The DAO returns null when Spring reports an empty result; replacing it means
        // ContactSearchResult never receives null.
        if (result == null) {
            result = new ArrayList<ContactRecord>();
        }
        ContactSearchResult csResult = new ContactSearchResult(result);
        return csResult;
    }
    
    /* (non-Javadoc)
     * @see com.soltario.jad.directory.search.provider.SearchProvider#searchContactByEmail(java.lang.String)
     */
    public ContactSearchResult searchContactByEmail(String expression) {
        List<ContactRecord> result = contactsDAO.findContactByEmail(expression);
        if (result == null) {
            result = new ArrayList<ContactRecord>();
        }
        ContactSearchResult csResult = new ContactSearchResult(result);
        return csResult;
    }

    /* (non-Javadoc)
     * @see com.soltario.jad.directory.search.provider.SearchProvider#searchContactByPhone(java.lang.String)
     */
    public ContactSearchResult searchContactByPhone(String expression) {
        List<ContactRecord> result = contactsDAO.findContactByPhone(expression);
        if (result == null) {
            result = new ArrayList<ContactRecord>();
        }
        ContactSearchResult csResult = new ContactSearchResult(result);
        return csResult;
    }

    /* (non-Javadoc)
     * @see com.soltario.jad.directory.search.provider.SearchProvider#loadContact(java.lang.String)
     */
    public ContactSearchResult loadContact(String loadContact) {
        ContactRecord contactResult = contactsDAO.loadContact(loadContact);
        // Capacity one: the list holds the loaded record, or stays empty when the ID matched no
        // row.
        List<ContactRecord> result = new ArrayList<ContactRecord>(1);
        if (contactResult != null) {
            result.add(contactResult);
        }
        ContactSearchResult csResult = new ContactSearchResult(result);
        return csResult;
    }

    /* (non-Javadoc)
     * @see com.soltario.jad.directory.search.provider.SearchProvider#searchContacts(java.lang.String)
     */
    public ContactSearchResult searchContacts(String searchStr) {
        // Free-text search; how the string is split into words and matched against columns is
        // decided by the DAO's findContacts.
        List<ContactRecord> result = contactsDAO.findContacts(searchStr);
        if (result == null) {
            result = new ArrayList<ContactRecord>();
        }
        ContactSearchResult csResult = new ContactSearchResult(result);
        return csResult;
    }

    /* (non-Javadoc)
     * @see com.soltario.jad.directory.search.provider.SearchProvider#getContactIdAttribute()
     */
    public String getContactIdAttribute() {
        return CONTACT_ID_ATTR;
    }
}
