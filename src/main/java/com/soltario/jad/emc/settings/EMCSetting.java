/*
 * Stores settings under its fully qualified class name as discriminator value. It also declares
 * key-name constants for the host, database names and credentials of a contacts database and a
 * conversation history database.
 */
package com.soltario.jad.emc.settings;

import com.soltario.jad.configuration.settings.Setting;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("com.soltario.jad.emc.settings.EMCSetting")
public class EMCSetting extends Setting {

	/**
	 * These constants are setting keys, not the user names or passwords themselves; the actual
	 * values are whatever settings are stored under these keys.
	 */
	public static final String CONTACTS_DB_USER = "emcContactsDatabaseUser";
	public static final String CONTACTS_DB_PASSWORD = "emcContactsDatabasePassword";
	public static final String CONTACTS_DB_NAME = "emcContactsDatabaseName";

	public static final String CONVERSATION_HISTORY_DB_NAME = "emcConversationHistoryDatabaseName";

	public static final String CONVERSATION_HISTORY_DB_USER = "emcConversationHistoryDatabaseUser";
	public static final String CONVERSATION_HISTORY_DB_PASSWORD = "emcConversationHistoryDatabasePassword";

	/**
	 * A single host key serves both databases, while each database has its own name, user and
	 * password keys.
	 */
	public static final String DB_HOST = "emcDatabaseHost";

}
