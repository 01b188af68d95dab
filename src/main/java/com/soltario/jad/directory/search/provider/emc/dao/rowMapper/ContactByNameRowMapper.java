/*
 * Turns one row of the name-search procedure's result set into a ContactRecord by copying seven
 * fixed columns into a map keyed by ContactRecordAttributes constant names.
 */
package com.soltario.jad.directory.search.provider.emc.dao.rowMapper;

import com.soltario.jad.directory.search.result.ContactRecord;
import com.soltario.jad.directory.search.result.attributes.ContactRecordAttributes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.jdbc.core.RowMapper;

public class ContactByNameRowMapper implements RowMapper
{

	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException
	{
		// Keys are the enum constant names rather than the database column labels, so callers read
		// these records with the same keys as other providers' records.
		Map<String, Object> attributes = new HashMap<String, Object>(ContactRecordAttributes.values().length);
		// Each value is read with getString by column label; a SQL NULL is stored as a null value
		// under its key, and a missing column throws SQLException.
		attributes.put(ContactRecordAttributes.FirstName.name(), rs.getString("First Name"));
		attributes.put(ContactRecordAttributes.LastName.name(), rs.getString("Last Name"));
		attributes.put(ContactRecordAttributes.EmailAddress.name(), rs.getString("Email"));
		attributes.put(ContactRecordAttributes.ContactId.name(), rs.getString("ContactId"));
		attributes.put(ContactRecordAttributes.PhoneHome.name(), rs.getString("Home"));
		attributes.put(ContactRecordAttributes.PhoneMobile.name(), rs.getString("Mobile"));
		attributes.put(ContactRecordAttributes.PhoneBusiness.name(), rs.getString("Business"));
	
		return new ContactRecord(attributes);
	}

}
