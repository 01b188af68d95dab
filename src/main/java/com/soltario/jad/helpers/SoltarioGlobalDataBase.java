package com.soltario.jad.helpers;

import com.soltario.jad.core.ServletContextHolder;
import com.soltario.jad.external.db.JFAPDataBaseAccess;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.settings.JADSettings;

import java.util.Map;

/**
 * Static access to the global settings: the GLOBAL_SETTINGS table, read through the "dba" bean
 * (JFAPDataBaseAccess) of the root Spring context, and the other settings tables, read through
 * JADSettings. Every method answers null when the value is missing or cannot be read.
 */
public class SoltarioGlobalDataBase {

	private static final String DBA_BEAN = "dba";

	/**
	 * A value of the GLOBAL_SETTINGS table.
	 */
	public static String getValue(String name) {
		try {
			JFAPDataBaseAccess dba = (JFAPDataBaseAccess) ServletContextHolder.getApplicationContext().getBean(DBA_BEAN);
			return dba.getGlobalSettingValue(name);
		} catch (Exception e) {
			LogWrapper.warn("SoltarioGlobalDataBase: cannot read global setting " + name + ": " + e);
			return null;
		}
	}

	/**
	 * A value of the GLOBAL_SETTINGS table of the JFAP schema, the one getValue reads.
	 */
	public static String getJFAPValue(String name) {
		return getValue(name);
	}

	/**
	 * A value of a settings table (such as CTI_SETTINGS) for all projects, from its DEFAULT
	 * profile and that profile's parents.
	 */
	public static String getValueFromTable(String tableName, String name) {
		try {
			Map<String, String> settings = JADSettings.getSettings(null, tableName, null);
			return settings.get(name);
		} catch (Exception e) {
			LogWrapper.warn("SoltarioGlobalDataBase: cannot read " + name + " from " + tableName + ": " + e);
			return null;
		}
	}
}
