/*
 * Calls the FindContactsFromAddress stored procedure with one email parameter and returns its
 * output map, whose RESULT_LIST entry holds rows mapped by ContactRowMapper. The constructor
 * declares the parameters and compiles the procedure, so loadContact relies on construction having
 * finished.
 */
package com.soltario.jad.directory.search.provider.emc.dao.sp;

import com.soltario.jad.directory.search.provider.emc.dao.attributes.ContactSPParameters;
import com.soltario.jad.directory.search.provider.emc.dao.rowMapper.ContactRowMapper;

import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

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
public class ContactByEmailStoredProcedure extends StoredProcedure
{
	private static final String STORED_PROCEDURE_NAME = "FindContactsFromAddress";

	@Autowired
	public ContactByEmailStoredProcedure(@Qualifier("emcContactsJDBCTemplate")JdbcTemplate jt)
	{
		super(jt, STORED_PROCEDURE_NAME);
        // Declaration order follows the procedure's parameter order; the email is sent as
        // NVARCHAR.
        declareParameter(new SqlParameter(ContactSPParameters.EMAIL.value(), Types.NVARCHAR));
        declareParameter(new SqlReturnResultSet(ContactSPParameters.RESULT_LIST.value(), new ContactRowMapper()));
		// compile() fixes the declarations; declaring more parameters after this point is rejected
		// by Spring.
		compile();
	}
	
	public Map loadContact(String email)
	{
		Map<String,Object> inputs = new HashMap<String, Object>();
		inputs.put(ContactSPParameters.EMAIL.value(), email);
		return execute(inputs);		
	}
}
