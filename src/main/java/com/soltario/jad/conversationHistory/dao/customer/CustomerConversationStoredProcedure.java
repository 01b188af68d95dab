/*
 * Calls the GetConversationHistory stored procedure through Spring JDBC to fetch the conversations
 * of one customer. The constructor declares the same six inputs and result set as the agent
 * variant, in the same order, then compiles. findConversation binds only the customer ID and the
 * age in days, passes null for the rest, and returns Spring's output map, where the mapped rows
 * sit under the result-list name.
 */
package com.soltario.jad.conversationHistory.dao.customer;

import com.soltario.jad.conversationHistory.dao.ConversationRowMapper;
import com.soltario.jad.conversationHistory.dao.ConversationSPParameters;
import com.soltario.jad.conversationHistory.search.customer.CustomerConversationSearchParameters;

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
public class CustomerConversationStoredProcedure extends StoredProcedure {

	private static final String STORED_PROCEDURE_NAME = "GetConversationHistory";

	@Autowired
	public CustomerConversationStoredProcedure(@Qualifier("emcControlJDBCTemplate") JdbcTemplate jt) {

		// The order of these declarations becomes the order of the call's placeholders, so it has
		// to follow the procedure's parameter list.
		super(jt, STORED_PROCEDURE_NAME);
		declareParameter(new SqlParameter(ConversationSPParameters.SERVER_INSTANCE_TYPE.value(), Types.CHAR));
		declareParameter(new SqlParameter(ConversationSPParameters.STATE_LIST.value(), Types.NVARCHAR));
		declareParameter(new SqlParameter(ConversationSPParameters.AGENT_ID.value(), Types.NVARCHAR));
		declareParameter(new SqlParameter(ConversationSPParameters.CONVERSATION_ID.value(), Types.CHAR));
		declareParameter(new SqlParameter(ConversationSPParameters.CUSTOMER_ID.value(), Types.NVARCHAR));
		declareParameter(new SqlParameter(ConversationSPParameters.DAYS_OLD.value(), Types.INTEGER));
		// Tells Spring to collect the rows of the returned result set through the row mapper into
		// a list in the output map.
		declareParameter(new SqlReturnResultSet(ConversationSPParameters.RESULT_LIST.value(),
				new ConversationRowMapper()));
		// After this point the parameter list can no longer change.
		compile();

	}

	public Map findConversation(CustomerConversationSearchParameters searchParameters) {
		@SuppressWarnings("unchecked")
		Map<String, Object> inputs = new HashMap<>();
		// Inputs not used by a customer search still need explicit null entries, since Spring
		// requires a map entry for each declared input.
		inputs.put(ConversationSPParameters.SERVER_INSTANCE_TYPE.value(), null);
		inputs.put(ConversationSPParameters.STATE_LIST.value(), null);
		inputs.put(ConversationSPParameters.AGENT_ID.value(), null);
		inputs.put(ConversationSPParameters.CONVERSATION_ID.value(), null);
		inputs.put(ConversationSPParameters.CUSTOMER_ID.value(), searchParameters.getCustomerId());
		inputs.put(ConversationSPParameters.DAYS_OLD.value(), searchParameters.getDaysOld());
		Map out = execute(inputs);
		return out;
	}
}
