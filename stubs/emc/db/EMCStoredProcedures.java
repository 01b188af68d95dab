/*
 * Stand-in for the stored procedures of the EMC contact-centre database, not the real product: the four
 * procedures that JAD calls (StoreWorkCode, GetConversationHistory, FindContactsFromName,
 * FindContactsFromAddress), as Java functions that H2 runs on the project's database (db/data-emc.sql
 * declares them with CREATE ALIAS, beside the tables Contacts, Conversations and WorkCodes).
 */
package emc.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * The EMC procedures over the tables of the EMC stand-in. H2 passes the calling connection first; a
 * procedure that returns rows returns them as a result set.
 */
public class EMCStoredProcedures
{
	/**
	 * The contact columns under the names that FindContactsFromName returns.
	 */
	private static final String CONTACT_BY_NAME_COLUMNS = "\"ContactId\" AS \"ContactId\", \"FirstName\" AS \"First Name\", "
			+ "\"LastName\" AS \"Last Name\", \"EmailAddress\" AS \"Email\", \"HomePhone\" AS \"Home\", "
			+ "\"MobilePhone\" AS \"Mobile\", \"BusinessPhone\" AS \"Business\"";

	/**
	 * StoreWorkCode: stores the work code (disposition) that an agent gave an interaction.
	 */
	public static void storeWorkCode(Connection connection, String interactionId, String serverInstanceId,
			String serverInstanceType, Timestamp eventFiredDateTime, String key, String topic, String value, String agentId)
			throws SQLException
	{
		PreparedStatement statement = connection.prepareStatement("INSERT INTO \"WorkCodes\" (\"InteractionId\", "
				+ "\"ServerInstanceId\", \"ServerInstanceType\", \"EventFiredDateTime\", \"Key\", \"Topic\", \"Value\", \"AgentId\") "
				+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
		try
		{
			statement.setString(1, interactionId);
			statement.setString(2, serverInstanceId);
			statement.setString(3, serverInstanceType);
			statement.setTimestamp(4, eventFiredDateTime);
			statement.setString(5, key);
			statement.setString(6, topic);
			statement.setString(7, value);
			statement.setString(8, agentId);
			statement.executeUpdate();
		}
		finally
		{
			statement.close();
		}
	}

	/**
	 * GetConversationHistory: the conversations that match every given filter, newest first. A null
	 * filter matches all; the state list is a comma-separated list of states; days old counts back from
	 * now, 0 or less for no limit.
	 */
	public static ResultSet getConversationHistory(Connection connection, String serverInstanceType, String stateList,
			String agentId, String conversationId, String customerId, Integer daysOld) throws SQLException
	{
		PreparedStatement statement = connection.prepareStatement("SELECT \"ConversationId\", \"InteractionId\", \"AgentId\", "
				+ "\"CustomerId\", \"DisplayName\", \"FromAddress\" AS \"From Address\", \"ToAddress\" AS \"To Address\", \"Subject\", "
				+ "\"State\", \"CompletionStatus\", \"SuspendReason\", \"ServerInstanceType\", \"CreateDateTime\", "
				+ "\"EstablishedDateTime\", \"LastEventDateTime\", \"ClosedDateTime\", \"SuspendToDateTime\" FROM \"Conversations\" "
				+ "WHERE (CAST(? AS VARCHAR) IS NULL OR \"ServerInstanceType\" = ?) "
				+ "AND (CAST(? AS VARCHAR) IS NULL OR POSITION(',' || \"State\" || ',', ',' || REPLACE(?, ' ', '') || ',') > 0) "
				+ "AND (CAST(? AS VARCHAR) IS NULL OR \"AgentId\" = ?) "
				+ "AND (CAST(? AS VARCHAR) IS NULL OR \"ConversationId\" = ?) "
				+ "AND (CAST(? AS VARCHAR) IS NULL OR \"CustomerId\" = ?) "
				+ "AND (CAST(? AS TIMESTAMP) IS NULL OR \"CreateDateTime\" >= ?) "
				+ "ORDER BY \"CreateDateTime\" DESC");
		String[] filters = { serverInstanceType, stateList, agentId, conversationId, customerId };
		for (int i = 0; i < filters.length; i++)
		{
			statement.setString(2 * i + 1, filters[i]);
			statement.setString(2 * i + 2, filters[i]);
		}
		Timestamp since = daysOld == null || daysOld.intValue() <= 0 ? null
				: new Timestamp(System.currentTimeMillis() - daysOld.intValue() * 24L * 60 * 60 * 1000);
		statement.setTimestamp(11, since);
		statement.setTimestamp(12, since);
		return statement.executeQuery();
	}

	/**
	 * FindContactsFromName: the contacts with the given first and last name (the table compares names
	 * without case); an empty or null name matches every contact.
	 */
	public static ResultSet findContactsFromName(Connection connection, String firstName, String lastName) throws SQLException
	{
		PreparedStatement statement = connection.prepareStatement("SELECT " + CONTACT_BY_NAME_COLUMNS + " FROM \"Contacts\" "
				+ "WHERE (COALESCE(?, '') = '' OR \"FirstName\" = ?) AND (COALESCE(?, '') = '' OR \"LastName\" = ?) "
				+ "ORDER BY \"LastName\", \"FirstName\"");
		statement.setString(1, firstName);
		statement.setString(2, firstName);
		statement.setString(3, lastName);
		statement.setString(4, lastName);
		return statement.executeQuery();
	}

	/**
	 * FindContactsFromAddress: the contacts (all their columns) with the given e-mail address.
	 */
	public static ResultSet findContactsFromAddress(Connection connection, String email) throws SQLException
	{
		PreparedStatement statement = connection.prepareStatement("SELECT * FROM \"Contacts\" "
				+ "WHERE \"EmailAddress\" = ? ORDER BY \"ContactId\"");
		statement.setString(1, email);
		return statement.executeQuery();
	}
}
