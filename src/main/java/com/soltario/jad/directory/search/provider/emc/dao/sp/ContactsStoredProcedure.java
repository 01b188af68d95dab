/*
 * Searches contacts by name through the FindContactsFromName stored procedure, whose rows
 * ContactByNameRowMapper turns into ContactRecords under the RESULT_LIST key. findContacts decides
 * how to fill the first-name and last-name parameters from a free-text expression and runs the
 * procedure once or twice through the two private helpers. Every call uses the one compiled
 * procedure set up in the constructor.
 */
package com.soltario.jad.directory.search.provider.emc.dao.sp;

import com.soltario.jad.directory.search.provider.emc.dao.attributes.ContactSPParameters;
import com.soltario.jad.directory.search.provider.emc.dao.rowMapper.ContactByNameRowMapper;
import com.soltario.jad.logging.LogWrapper;

import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Lazy;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.core.SqlReturnResultSet;
import org.springframework.jdbc.object.StoredProcedure;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class ContactsStoredProcedure extends StoredProcedure
{
	private static final String STORED_PROCEDURE_NAME = "FindContactsFromName";

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Autowired
	public ContactsStoredProcedure(@Qualifier("emcContactsJDBCTemplate")JdbcTemplate jt)
	{
		super(jt, STORED_PROCEDURE_NAME);
        declareParameter(new SqlParameter(ContactSPParameters.FIRST_NAME.value(), Types.VARCHAR));
        declareParameter(new SqlParameter(ContactSPParameters.LAST_NAME.value(), Types.VARCHAR));
        ContactByNameRowMapper contactRowMapper = new ContactByNameRowMapper();
        declareParameter(new SqlReturnResultSet(ContactSPParameters.RESULT_LIST.value(), contactRowMapper));
		compile();
	}
	
	@SuppressWarnings("rawtypes")
	public Map findContacts(String expression)
	{
		// The level check keeps the message from being built when debug logging is off.
		if(LogWrapper.isEnabledFor(0, Level.DEBUG))
		{
			LogWrapper.debug(0, "ContactsStoredProcedure.findContacts using stored procedure: " + STORED_PROCEDURE_NAME + ", With expression: " + expression);
		}
		Map<String,Object> inputs = new HashMap<String, Object>();
		Map out = null;
		// A two-word expression is taken as first name then last name; for example, "John Smith"
		// runs once with FirstName=John and LastName=Smith.
		String[] searchExpressions = expression.split(" ");
		if(searchExpressions.length == 2)
		{
			inputs.put(ContactSPParameters.FIRST_NAME.value(), searchExpressions[0]);
			inputs.put(ContactSPParameters.LAST_NAME.value(), searchExpressions[1]);
			out = execute(inputs);
		}
		else
		{
			// Any other word count, such as "Smith" or "Mary Ann Lee", is first tried whole as a
			// first name with an empty last name; only if that returns no rows is it retried as a
			// last name, and that second output is returned even when it is empty.
			out = getContactsByFirstName(expression);
			List resultList = (List) out.get(ContactSPParameters.RESULT_LIST.value());
			if(resultList.size() > 0)
			{
				return out;
			}
			out = getContactsByLastName(expression);
			
		}
		
		return out;
	}
	
	private Map getContactsByFirstName(String expression)
	{
        Map<String,Object> inputs = new HashMap<String, Object>();
        inputs.put(ContactSPParameters.FIRST_NAME.value(), expression);
        inputs.put(ContactSPParameters.LAST_NAME.value(), "");
		return execute(inputs);		
	}
	
	private Map getContactsByLastName(String expression)
	{
        Map<String,Object> inputs = new HashMap<String, Object>();
        inputs.put(ContactSPParameters.FIRST_NAME.value(), "");
        inputs.put(ContactSPParameters.LAST_NAME.value(), expression);
		return execute(inputs);		
	}
}
