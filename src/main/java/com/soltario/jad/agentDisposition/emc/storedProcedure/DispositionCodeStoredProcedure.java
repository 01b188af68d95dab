/*
 * Spring JDBC stored-procedure object for the disposition submission call. The constructor binds
 * it to the qualified JdbcTemplate, declares eight input parameters named from the parameter enum,
 * and compiles it. The holder can then execute it with a map keyed by those same names.
 */
package com.soltario.jad.agentDisposition.emc.storedProcedure;

import java.sql.Types;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Lazy;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.object.StoredProcedure;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class DispositionCodeStoredProcedure extends StoredProcedure {
	public static final String STORED_PROCEDURE_NAME = "StoreWorkCode";

	@Lazy
	@Autowired
	public DispositionCodeStoredProcedure(@Qualifier("emcControlJDBCTemplate") JdbcTemplate jt) {
		super(jt, STORED_PROCEDURE_NAME);
		// Declaration order sets each placeholder's position in the generated call, and every name
		// must match a key the holder puts in its input map. The first three are CHAR, the date is
		// TIMESTAMP, and the rest are NVARCHAR.
		declareParameter(new SqlParameter(DispositionSPParameters.INTREACTION_ID.value(),
				Types.CHAR));
		declareParameter(new SqlParameter(DispositionSPParameters.SERVER_INSTANCE_ID.value(), Types.CHAR));
		declareParameter(new SqlParameter(DispositionSPParameters.SERVER_INSTANCE_TYPE.value(), Types.CHAR));
		
		declareParameter(new SqlParameter(DispositionSPParameters.EVENT_FIRED_DATE_TIME.value(), Types.TIMESTAMP));
		declareParameter(new SqlParameter(DispositionSPParameters.KEY.value(), Types.NVARCHAR));
		declareParameter(new SqlParameter(DispositionSPParameters.TOPIC.value(), Types.NVARCHAR));
		declareParameter(new SqlParameter(DispositionSPParameters.VALUE.value(), Types.NVARCHAR));
		declareParameter(new SqlParameter(DispositionSPParameters.AGENT_ID.value(), Types.NVARCHAR));
		// After compile, further parameter declarations are rejected, so all of them must come
		// before this call.
		compile();
	}
}
