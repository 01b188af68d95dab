/*
 * Runs the EMC contact queries through the JdbcTemplate named "emcContactsJDBCTemplate", mapping
 * each row with a new ContactRowMapper. Each method builds a parameterised SQL string and a
 * matching parameter array, logs the query at debug level, runs it, and returns null if Spring
 * throws EmptyResultDataAccessException. Name and free-text searches split the input into words
 * and wrap them in % wildcards for LIKE, while email, phone and ID lookups use exact equality.
 */
package com.soltario.jad.directory.search.provider.emc.dao;

import com.soltario.jad.directory.search.provider.emc.dao.rowMapper.ContactRowMapper;
import com.soltario.jad.directory.search.provider.emc.dao.sp.ContactsStoredProcedure;
import com.soltario.jad.directory.search.result.ContactRecord;
import com.soltario.jad.logging.LogWrapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Lazy;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * A default implementation of the actions performed over the EMC contacts table.
 */

@Repository("contactsDAO")
@Lazy
public class DefaultContactsDAO implements ContactsDAO {
    
	private static final long serialVersionUID = 1L;
	/**
	 * The template for the EMC contacts database; every query in this class runs through it.
	 */
	@Autowired
    @Qualifier("emcContactsJDBCTemplate")
    JdbcTemplate jt;
    @Autowired
    ContactsStoredProcedure contactsStoredProcedure;
    
    /* (non-Javadoc)
     * @see com.soltario.jad.directory.search.provider.emc.dao.ContactsDAO#findContactByName(java.lang.String, boolean)
     */
    public List<ContactRecord> findContactByName(String name, boolean exactSearch) {
        List<ContactRecord> result = null;
        
        // name must not be null, since trim is called on it. Splitting on a single space turns
        // "John  Smith" into {"John", "", "Smith"}; the empty word is skipped below.
        String[] searchNames = name.trim().split(" ");
        String query = null;
        Object[] params = null;

        // use = operator for exact searches and like for regular searches.
        String operator = exactSearch ? "= ?" : "LIKE ?";
        // Non-exact searches wrap each word in %, so "Jo" becomes "%Jo%" and matches any name
        // containing it; exact searches bind the word unchanged.
        String paramOperator = exactSearch ? "" : "%";
        
        // single name search
        if (searchNames.length == 1) {
            // One word is matched against either name column, so "Smith" finds contacts whose
            // first name or last name is Smith.
            query = "select * from Contacts where FirstName " +  operator + " or LastName " +  operator;
            params = new Object[] {paramOperator + searchNames[0] + paramOperator, paramOperator + searchNames[0] + paramOperator};
        // double name search
        } else {
            // The two name slots are tried in both orders, so "John Smith" also finds a contact
            // stored with FirstName Smith and LastName John.
            query = "select * from Contacts where (FirstName " +  operator + " and LastName " +  operator + ") or (LastName " +  operator + " and FirstName " +  operator + ")";
            // Always four parameters: indexes 0 and 1 fill the first clause, 2 and 3 the swapped
            // clause.
            params = new Object[4];
            
            int i=0;
            for (String param : searchNames) {
                // ignore empty string
                if (param == null || param.length() == 0) {
                    continue;
                }
                // The first word fills index 0 and each later word index 1, so the first and last
                // words are kept. Index slot + 2 fills the swapped clause. For "John Smith",
                // non-exact, the params are {"%John%", "%Smith%", "%John%", "%Smith%"}.
                int slot = Math.min(i, 1);
                params[slot] = paramOperator + param + paramOperator;
                params[slot + 2] = paramOperator + param + paramOperator;
                i++;
            }
        }
        if (LogWrapper.isDebugEnabled(0)) {
            LogWrapper.debug("DefaultContactsDAO.findContactByName using query: " + query);
        }
                
        try {
            // For a list query JdbcTemplate returns an empty list when no row matches; null comes
            // back only if Spring raises EmptyResultDataAccessException.
            result = jt.query(query, params, new ContactRowMapper());            
        } catch (EmptyResultDataAccessException e) {
            return null;
        }
        if (LogWrapper.isDebugEnabled(0)) {
            LogWrapper.debug("DefaultContactsDAO.findContactByName got " + result.size() + " records");
        }
        return result;        
    }

    /* (non-Javadoc)
     * @see com.soltario.jad.directory.search.provider.emc.dao.ContactsDAO#loadContact(java.lang.String)
     */
    public ContactRecord loadContact(String id) {
        ContactRecord result = null;
        
        String query = null;
        Object[] params = null;

        query = "select * from Contacts where ContactId = ?";
        params = new Object[] {id};
        
        if (LogWrapper.isDebugEnabled(0)) {
            LogWrapper.debug("DefaultContactsDAO.loadContact using query: " + query);
        }
                
        try {
            // queryForObject expects exactly one row: zero rows raise
            // EmptyResultDataAccessException, turned into null here, while several rows raise
            // IncorrectResultSizeDataAccessException, which is not caught and reaches the caller.
            result = (ContactRecord) jt.queryForObject(query, params, new ContactRowMapper());            
        } catch (EmptyResultDataAccessException e) {
            return null;
        }
        
        return result;        
    }

    /* (non-Javadoc)
     * @see com.soltario.jad.directory.search.provider.emc.dao.ContactsDAO#findContactByEmail(java.lang.String)
     */
    public List<ContactRecord> findContactByEmail(String email) {

        List<ContactRecord> result = null;
        
        String query = null;
        Object[] params = null;

        // Exact equality, so no wildcards are added and the address must match the stored value as
        // given.
        query = "select * from Contacts where EmailAddress = ?";
        params = new Object[] {email};
        if (LogWrapper.isDebugEnabled(0)) {
            LogWrapper.debug("DefaultContactsDAO.findContactByEmail using query: " + query);
        }
                
        try {
            result = jt.query(query, params, new ContactRowMapper());            
        } catch (EmptyResultDataAccessException e) {
            return null;
        }
        
        if (LogWrapper.isDebugEnabled(0)) {
            LogWrapper.debug("DefaultContactsDAO.findContactByEmail got " + result.size() + " records");
        }
        return result;        
    }

    /**
     * Finds contacts whose mobile, home or business phone equals the given number.
     * 
     * @param phone
     * @return the found contacts, or null if none were found
     */
    public List<ContactRecord> findContactByPhone(String phone) {
        List<ContactRecord> result = null;
        
        String query = null;
        Object[] params = null;

        // The phone value is bound three times because each ? placeholder takes its own parameter.
        query = "select * from Contacts where MobilePhone = ? or HomePhone = ? or BusinessPhone = ?";
        params = new Object[] {phone, phone, phone};
        if (LogWrapper.isDebugEnabled(0)) {
            LogWrapper.debug("DefaultContactsDAO.findContactByPhone using query: " + query);
        }
                
        try {
            result = jt.query(query, params, new ContactRowMapper());            
        } catch (EmptyResultDataAccessException e) {
            return null;
        }
        if (LogWrapper.isDebugEnabled(0)) {
            LogWrapper.debug("DefaultContactsDAO.findContactByPhone got " + result.size() + " records");
        }
        return result;        
    }

    /* (non-Javadoc)
     * @see com.soltario.jad.directory.search.provider.emc.dao.ContactsDAO#findContacts(java.lang.String)
     */
    public List<ContactRecord> findContacts(String searchStr) {
        
        if (LogWrapper.isDebugEnabled(0)) {
            LogWrapper.debug("DefaultContactsDAO.findContacts");
        }
        List<ContactRecord> result = null;
        // Splits on runs of whitespace, so "John   Smith" gives two words; the word count picks
        // the query below. searchStr must not be null.
        String[] searchParams = searchStr.split("\\s+");
        String query = null;
        Object[] queryParams = null;
        query = "select * from Contacts where";
        if (searchParams.length == 2) {
            // SQL evaluates AND before OR, so this reads as (first name and last name) or (the
            // swapped pair), letting "John Smith" match either name order.
            query += " FirstName like ? and LastName like ? or FirstName like ? and LastName like ?";
            // For "John Smith" the parameters are {"%John%", "%Smith%", "%Smith%", "%John%"}, in
            // the order of the two clauses.
            queryParams = new String[] {"%"+searchParams[0]+"%", "%"+searchParams[1]+"%","%"+searchParams[1]+"%", "%"+searchParams[0]+"%"};
        } else {
            // One word, or three or more, is searched as the whole original string across names,
            // phones and email, so "Ann Lee Ray" must appear intact within a single column.
            query += " FirstName like ? or LastName like ? or MobilePhone like ? or HomePhone like ? or BusinessPhone like ? or EmailAddress like ?";
            queryParams = new String[6];
            // Fills all six placeholders with the same wrapped string, one for each column.
            for (int i=0; i<queryParams.length; ++i) {
                queryParams[i] = "%"+searchStr+"%";
            }
        }
        
        if (LogWrapper.isDebugEnabled(0)) {
            LogWrapper.debug("DefaultContactsDAO.findContacts got " + searchStr);
        }
                
        try {
            result = jt.query(query, queryParams, new ContactRowMapper());            
        } catch (EmptyResultDataAccessException e) {
            return null;
        }
        if (LogWrapper.isDebugEnabled(0)) {
            LogWrapper.debug("DefaultContactsDAO.findContacts got " + result.size() + " records");
        }
        return result;
    }

}
