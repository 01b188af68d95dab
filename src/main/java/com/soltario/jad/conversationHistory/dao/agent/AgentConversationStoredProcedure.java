/*
 * Calls the GetConversationHistory stored procedure through Spring JDBC to fetch the conversations
 * of one agent. The constructor declares six input parameters and one returned result set, then
 * compiles. findConversation binds the agent ID and the age in days, sets the other four inputs to
 * null, and executes. The returned map holds the rows, mapped by ConversationRowMapper, under the
 * result-list name.
 */
package com.soltario.jad.conversationHistory.dao.agent;

import com.soltario.jad.conversationHistory.dao.ConversationRowMapper;
import com.soltario.jad.conversationHistory.dao.ConversationSPParameters;
import com.soltario.jad.conversationHistory.search.agent.AgentConversationSearchParameters;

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
public class AgentConversationStoredProcedure extends StoredProcedure {

	private static final String STORED_PROCEDURE_NAME = "GetConversationHistory";

	@Autowired
	public AgentConversationStoredProcedure(@Qualifier("emcControlJDBCTemplate") JdbcTemplate jt) {

		// Declaration order sets the order of the placeholders in the generated call, so it must
		// match the procedure's own parameter order.
		super(jt, STORED_PROCEDURE_NAME);
		declareParameter(new SqlParameter(ConversationSPParameters.SERVER_INSTANCE_TYPE.value(), Types.CHAR));
		declareParameter(new SqlParameter(ConversationSPParameters.STATE_LIST.value(), Types.NVARCHAR));
		declareParameter(new SqlParameter(ConversationSPParameters.AGENT_ID.value(), Types.NVARCHAR));
		declareParameter(new SqlParameter(ConversationSPParameters.CONVERSATION_ID.value(), Types.CHAR));
		declareParameter(new SqlParameter(ConversationSPParameters.CUSTOMER_ID.value(), Types.NVARCHAR));
		declareParameter(new SqlParameter(ConversationSPParameters.DAYS_OLD.value(), Types.INTEGER));
		// This is not a placeholder: it tells Spring to map the returned result set row by row and
		// put the list in the output map under this name.
		declareParameter(new SqlReturnResultSet(ConversationSPParameters.RESULT_LIST.value(),
				new ConversationRowMapper()));
		// Freezes the declarations; declaring another parameter after this throws.
		compile();

	}

	public Map findConversation(AgentConversationSearchParameters searchParameters) {
		@SuppressWarnings("unchecked")
		Map<String, Object> inputs = new HashMap<>();
		// Every declared input needs an entry, even a null one, or Spring rejects the call as
		// missing a required parameter; a null value is sent as SQL NULL of the declared type.
		inputs.put(ConversationSPParameters.SERVER_INSTANCE_TYPE.value(), null);
		inputs.put(ConversationSPParameters.STATE_LIST.value(), null);
		inputs.put(ConversationSPParameters.AGENT_ID.value(), searchParameters.getAgentId());
		inputs.put(ConversationSPParameters.CONVERSATION_ID.value(), null);
		inputs.put(ConversationSPParameters.CUSTOMER_ID.value(), null);
		inputs.put(ConversationSPParameters.DAYS_OLD.value(), searchParameters.getDaysOld());
		Map out = execute(inputs);
		return out;
	}
}
