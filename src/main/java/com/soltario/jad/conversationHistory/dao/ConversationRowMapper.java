/*
 * Turns one row of a conversation result set into a ConversationRecord backed by a map keyed by
 * ConversationResultAttributeName names. Spring JDBC calls mapRow once per row. Timestamps become
 * epoch milliseconds, strings are copied as read, and state becomes an int.
 */
package com.soltario.jad.conversationHistory.dao;

import com.soltario.jad.conversationHistory.result.ConversationRecord;
import com.soltario.jad.conversationHistory.result.ConversationResultAttributeName;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import org.springframework.jdbc.core.RowMapper;

/**
 * Declared with the raw RowMapper type, so mapRow returns Object and callers must cast each
 * element to ConversationRecord.
 */
public class ConversationRowMapper implements RowMapper {

	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {

		// The map is sized to the number of attribute names, since each row fills at most one
		// entry per attribute.
		@SuppressWarnings("unchecked")
		Map<String, Object> attributes = new HashMap(
				ConversationResultAttributeName.values().length);
		Timestamp ts;

		attributes.put(ConversationResultAttributeName.agentId.name(), rs.getString("AgentId"));

		// Timestamp columns are stored as epoch milliseconds via getTime. A null column leaves the
		// key out entirely instead of mapping it to null, so a row with no closing time has no
		// closedDateTime key.
		ts = rs.getTimestamp("ClosedDateTime");
		if (ts != null) {
			attributes.put(ConversationResultAttributeName.closedDateTime.name(),
					ts.getTime());
		}
		attributes.put(ConversationResultAttributeName.completionStatus.name(),
				rs.getString("CompletionStatus"));
		attributes.put(ConversationResultAttributeName.conversationId.name(),
				rs.getString("ConversationId"));

		ts = rs.getTimestamp("CreateDateTime");
		if (ts != null) {
			attributes.put(ConversationResultAttributeName.createDateTime.name(),
					ts.getTime());
		}
		attributes.put(ConversationResultAttributeName.customerId.name(),
				rs.getString("CustomerId"));

		attributes.put(ConversationResultAttributeName.displayname.name(),
				rs.getString("DisplayName"));

		ts = rs.getTimestamp("EstablishedDateTime");
		if (ts != null) {
			attributes.put(
					ConversationResultAttributeName.establishedDateTime.name(),
					ts.getTime());
		}

		// The labels "From Address" and "To Address" contain a space and must match the result set
		// column names exactly.
		attributes.put(ConversationResultAttributeName.fromAddress.name(),
				rs.getString("From Address"));
		attributes.put(ConversationResultAttributeName.interactionId.name(),
				rs.getString("InteractionId"));

		ts = rs.getTimestamp("LastEventDateTime");
		if (ts != null) {
			attributes.put(ConversationResultAttributeName.lastEventDatetime.name(),
					ts.getTime());
		}

		// getInt yields 0 for SQL NULL, so a missing state is stored as 0 rather than being left
		// out.
		attributes.put(ConversationResultAttributeName.state.name(),
				rs.getInt("State"));
		attributes.put(ConversationResultAttributeName.subject.name(),
				rs.getString("Subject"));
		attributes.put(ConversationResultAttributeName.suspendReason.name(),
				rs.getString("SuspendReason"));

		ts = rs.getTimestamp("SuspendToDateTime");
		if (ts != null) {
			attributes.put(ConversationResultAttributeName.suspendToDateTime.name(),
					ts.getTime());
		}
		attributes.put(ConversationResultAttributeName.toAddress.name(),
				rs.getString("To Address"));
		attributes.put(ConversationResultAttributeName.serverInstanceType.name(),
				rs.getString("ServerInstanceType"));

		return new ConversationRecord(attributes);
	}

}
