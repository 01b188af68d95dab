/*
 * Loads key/value settings from database tables through a DataSource found by JNDI when the class
 * loads, and hands them to callers as string maps. getSettings builds a profile in two steps: rows
 * for the project override rows for any project, and then any gaps are filled from the chain of
 * PARENT_PROFILE entries. The result is kept in a shared static Hashtable keyed by project, table
 * and profile. startRefreshTimer preloads the DEFAULT CTI_SETTINGS profile and may start a single
 * daemon timer whose SettingsRefresher empties that cache, so later reads go back to the database.
 * getMachineSettings reads MACHINE_SETTINGS with host and port fallbacks; the methods that take a
 * JFAPDataBaseAccess build similar queries but pass them to that object to run.
 */
package com.soltario.jad.settings;

import com.soltario.jad.core.ServletContextHolder;
import com.soltario.jad.external.db.JFAPDataBaseAccess;
import com.soltario.jad.helpers.SoltarioGlobalDataBase;
import com.soltario.jad.logging.LogWrapper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.springframework.context.ApplicationContext;

public class JADSettings {

    /**
     * Set once by initDataSource from the static block below. If the JNDI lookup throws
     * NamingException, the error is only logged and this stays null, so every later query fails
     * inside readConfigurationFromTableWithQueryString.
     */
    private static DataSource settingsDS;
    static {
        try {
            // This runs the first time the class is used, so the Spring application context must
            // already be reachable through ServletContextHolder by then. Only NamingException is
            // caught here; any unchecked exception escapes the static block and class
            // initialization fails.
            initDataSource();
        } catch (NamingException e) {
            LogWrapper.error("JADSettings:initDataSource", e);
        }
    }

    private static final int SETTINGS_REFRESH_TIMOUT = 3600000;

    /**
     * Name of a global setting, read through SoltarioGlobalDataBase, that getRefreshTime treats as
     * a number of seconds.
     */
    public static final String CTI_SETTING_REFRESH_TIME_NAME = "CTISettingsTableRefreshInSec";
    /**
     * Same text as the literal "DEFAULT" that getSettings, getConfigSpecificSettings and
     * getConfigParentSettings use when no profile name is given.
     */
    public static final String DEFAULT_PROFILE_NAME = "DEFAULT";

    public static final String JFAP_SCHEMA_NAME = "JFAP";

    /**
     * Name of the setting row whose VALUE names the profile to inherit from. getSettings and
     * getConfigParentSettings follow it, one level at a time, until it is missing or blank.
     */
    public static final String PARENT_CONFIG_KEY = "PARENT_PROFILE";

    /**
     * Column names used to build the WHERE clauses. Rows are read as NAME to VALUE pairs.
     */
    public static final String KEY_ROW_NAME = "NAME";
    public static final String VALUE_ROW_NAME = "VALUE";
    public static final String PROJECT_ID_ROW_NAME = "PROJECT";
    public static final String CONFIGURATION_ROW_NAME = "PROFILE";
    public static final String IS_ACTIVE_ROW_NAME = "ACTIVE";
    public static final String COMMENTS_ROW_NAME = "COMMENTS";

    public static final String CTI_GW_ENGINE_TIMEOUT = "CTIGatewayEngineTimeout";

    /**
     * Columns of MACHINE_SETTINGS that getMachineSettings matches, with '*' or '' used as wildcard
     * values.
     */
    public static final String HOST_ROW_NAME = "HOST";
    public static final String PORT_ROW_NAME = "PORT";

    /**
     * Keys come from constructCachingKey. Values are the merged maps that getSettings returns as
     * they are, not copies, so a change made by a caller is seen by every later caller with the
     * same key.
     */
    private static Map< String,Map< String, String> > settingsCache = new Hashtable< String,Map< String, String> >();    // caching key to Map(string parameter -> string value)
    /**
     * Created by the first startRefreshTimer call that gets a positive refresh time. Its projectId
     * is used only in log messages.
     */
    protected static SettingsRefresher settingsRefresher;
    /**
     * Non-null only while a refresh schedule is running. startRefreshTimer tests it to create at
     * most one timer, and stopRefreshTimer resets it.
     */
    protected static Timer refreshTimer = null;

    // Returns the item at the given index of a comma- or space-separated list, or null if there is none.
    public static String getItemFromList(String list, int index) {
        // Commas become spaces and runs of spaces are collapsed, so "a, b,,c" becomes "a b c" and
        // index 1 gives "b". A leading separator leaves an empty first item, so " a" at index 0
        // gives "". A null list or a negative index throws.
        list = list.replace(",", " ");
        while (list.indexOf("  ") >= 0) {
            list = list.replace("  ", " ");
        }
        String[] strings = list.split(" ");
        if (strings != null && strings.length > index) {
            return strings[index].trim();
        }
        return null;
    }

    // Consts for the CTI_SETTINGS table
    public static class CTI {
        /**
         * Name of the table holding CTI settings. startRefreshTimer preloads its DEFAULT profile.
         */
        public static final String CTI_TABLE_NAME = "CTI_SETTINGS";

        // String Settings:
        public static final String CTI_SERVER_TIMEOUT = "CTIServerTimeoutInSec";
        public static final String CTI_GATEWAY_LOCATION = "CTIGatewayLocation";
        public static final String CTI_BAR_ENABLED = "CTIBarEnabled";
        public static final String CTI_BAR_URL = "CTIBarUrl";
        public static final String CTI_PROVIDER = "CTIProvider";
        public static final String CTI_SERVER_HOST = "CTIServer";
        public static final String CTI_SERVER_PORT = "CTIPort";
        public static final String CTI_SERVER_LINK = "CTILink";
        public static final String CTI_BACKUP_SERVER_HOST = "CTIBackupServer";
        public static final String CTI_BACKUP_SERVER_PORT = "CTIBackupPort";
        public static final String CTI_CISCO_CONNECTION_HEARTBEAT = "CTICiscoConnectionHeartBeat";
        public static final String CTI_USERNAME = "CTIUserName";
        /**
         * printSettings writes **** in place of the value stored under this key.
         */
        public static final String CTI_PASSWORD = "CTIPassword";
        public static final String CTI_LINK_NAME = "CTILinkName";
        public static final String CTI_CONFIGURATION_MODE = "CTIConfigurationMode";
        public static final String CTI_OUTBOUND_ACCESS_KEY = "CTIOutboundAccessKey";
        public static final String CTI_SWITCH_TYPE = "CTISwitchType";
        public static final String CTI_CALL_MODE = "CTICallMode";
        public static final String CTI_LOGIN_BY_PHONE = "CTILoginByPhone";
        public static final String CTI_SWITCH_AUTO_ANSWER = "CTISwitchAutoAnswer";
        public static final String CTI_SUPPORT_TRANSFER_FROM_CONSULT = "CTISupportTransferFromConsult";
        public static final String CTI_ALLOW_TRANSFER_FROM_CONSULT = "CTIAllowTransferFromConsult";
        public static final String CTI_REPORT_ALL_EVENTS_TO_CLIENT = "CTIReportAllEventsToClient";
        public static final String CTI_AGENT_STATUS_DURING_CALL_SET_BY_SWITCH = "CTIAgentStatusDuringCallSetBySwitch";
        public static final String CTI_APPLICATION_SET_ACW = "CTIApplicationSetACW";
        public static final String CTI_CALL_AUTO_ANSWER = "CTICallAutoAnswer";
        public static final String CTI_SWITCH_REPORTS_AGENT_EVENTS = "CTISwitchReportsAgentEvents";
        public static final String CTI_GATEWAY_SHOULD_GENERATE_AGENT_STATUS_EVENTS = "CTIGatewayShouldGenerateAgentStatusEvents";
        public static final String CTI_CONFIG_MANAGER_APPLICATION_NAME = "CTIConfigManagerApplicationName";
        public static final String CTI_MULTI_SITE_SUPPORT = "CTIMultiSiteSupport";
        public static final String CTI_DEFAULT_TRANSFER_TYPE = "CTIDefaultTransferType";
        public static final String CTI_TRANSFER_TYPES_LIST = "CTITransferTypesList";
        public static final String CTI_ENABLE_RECONNECT = "CTIEnableReconnect";
        public static final String CTI_SEPARATE_LOGIN = "CTISeparateLogin";
        public static final String CTI_DISPLAY_LOGIN_LINK = "CTIDisplayLoginLink";
        public static final String CTI_DISPLAY_READY_WHEN_ONE_CHANNEL_READY = "CTIDisplayReadyWhenSingleChannelIsReady";
        public static final String CTI_RECENTLY_DIALED_NUMBERS_LIST_SIZE = "CTISetNumberOfRecentlyDialedNumbers";
        public static final String CTI_SEND_DTMF_ENABLED = "CTIEnableDTMFButton";
        public static final String CTI_CUSTOM_ITEM_AUTO_ANSWER = "CTICustomItemAutoAnswer";
        public static final String CTI_ENABLE_CUSTOM_ITEMS = "CTIEnableCustomItems";
        public static final String CTI_CUSTOM_ITEM_SKILL_NAME = "CTICustomItemSkillName";
        public static final String CTI_CHANGE_TO_MANUAL_UPON_CTI_OPERATION_FAILURE = "CTIChangeToManualOnCTIOperationFailure";
        public static final String CTI_EVENT_TIMEOUT = "CTIEventTimeout";
        public static final String CTI_ALLOW_DIAL_PAD_WINDOW = "CTIAllowDialPadWindow";
        public static final String CTI_SWITCH_ALLOWS_HOLD_INTERNAL_CALLS = "CTISwitchAllowsHoldInInternalCalls";
        public static final String CTI_SWITCH_AGENT_STATUS_ON_LOGIN = "CTISwitchAgentStatusOnLogin";
        public static final String CTI_SWITCH_SEND_REPEATED_AGENT_STATUS_EVENTS = "CTISwitchSendsRepeatedAgentStatusEvents";
        public static final String CTI_CUSTOM_ITEM_NAME_LIST = "CTICustomItemNameList";
        public static final String CTI_DEFAULT_NOT_READY_REASON_CODE = "CTIDefaultNotReadyReasonCode";
        public static final String CTI_WARM_TRANSFER_CONNECT_DTMF_CODE = "CTIWarmTransferConnectDTMFCode";
        public static final String CTI_HANDSHAKE_TRANSFER_CONNECT_DTMF_CODE = "CTIHandshakeTransferConnectDTMFCode";
        public static final String CTI_CISCO_LOG_TRACE_MASK = "CTICiscoLogTraceMask";
        public static final String CTI_ENABLE_SOFT_RETURN = "CTIEnableSoftReturnButton";

        // Some useful consts for the settings above:
        public static class TRANSFER_TYPES {
            public static final String TRANSFER_HANDSHAKE = "Handshake";
            public static final String TRANSFER_WARM = "Warm";
            public static final String TRANSFER_COLD = "Cold";
        }

        public static class CALL_MODES {
            public static final String MODE_INBOUND = "Inbound";
            public static final String MODE_OUTBOUND = "Outbound";
        }

        public static class OPERATION_TYPES {
        }

        // External filter additions:
        public static class EXTERNAL_FILTERS {
            public static final String CTI_CUSTOM_ITEM_FILTER_CLASS = "CTICustomItemFilterClass";
            public static final String CTI_VOICE_FILTER_CLASS = "CTIVoiceFilterClass";
            public static final String CTI_NUM_OF_ATTACHED_DATA_KEYS = "CTINumberOfAttachedDataKeys";
            public static final String CTI_ATTACHED_DATA_KEY = "CTIAttachedDataKey";
            public static final String CTI_ATTACHED_DATA_VALUE = "CTIAttachedDataValue";
        }
    }

    // Consts for the MACHINE_SETTINGS table
    public static class MACHINE {
        /**
         * Table that getMachineSettings reads. Its rows are picked by HOST and PORT rather than by
         * project and profile.
         */
        public static final String MACHINE_TABLE_NAME = "MACHINE_SETTINGS";
        public static final String PROFILES_KEY = "PROFILES";
    }

    /**
     * Returns the refresh period in milliseconds: a stored value of "30" gives 30000. An unset or
     * blank value gives 0, which means no refresh. A value that is not an integer is logged and
     * also gives 0, because the multiplication is skipped.
     */
    protected static long getRefreshTime(String projectId) {
        String refreshTimeString = null;
        long refreshTime = 0;

        refreshTimeString = SoltarioGlobalDataBase.getJFAPValue(CTI_SETTING_REFRESH_TIME_NAME);
        if (refreshTimeString == null || refreshTimeString.trim().equalsIgnoreCase("")) {
            LogWrapper.debug(projectId + ": " + "JADSettings.getRefrechTime: " + CTI_SETTING_REFRESH_TIME_NAME + " is not set. Using 0.");
             refreshTimeString = "0";
        }
        try {
            refreshTime = Integer.parseInt(refreshTimeString);
            refreshTime *= 1000;
        } catch (Exception e) {
            LogWrapper.error(projectId + ": " + "Invalid " + CTI_SETTING_REFRESH_TIME_NAME + " DB setting in GLOBAL_SETTINGS table: " + refreshTimeString);
        }

        return refreshTime;
    }

    /**
     * Reads the settings from the machine settings table for a specific host and port.
     * If nothing is found for the host and port, the rows for the host with port '*' or '' are read.
     * If there is still no data, the rows with host '*' or '' are read.
     *
     * @param hostName
     * @param portNumber
     * @return
     * @throws Exception
     */
    public static Map<String, String> getMachineSettings(String hostName, String portNumber) throws Exception {
        // Each query lowercases the host name but passes the port as given. A null port goes
        // through escapeSql as null and is concatenated as the text null. Any database error comes
        // back as a RuntimeException, which ends the fallback chain instead of moving on to the
        // next query.
        LogWrapper.debug("getting machine settings with params: host=" + hostName + ", port=" + portNumber);

        // Exact match: this query compares the HOST column as stored with the lowercased name. The
        // next query wraps the column in Lower() for the host-only fallback.
        String linksQueryStringHost = "SELECT * FROM " + MACHINE.MACHINE_TABLE_NAME + " WHERE (" +
                "  Lower(" + JADSettings.IS_ACTIVE_ROW_NAME + ")='true' AND " +
                JADSettings.HOST_ROW_NAME + "='" + escapeSql(hostName.toLowerCase()) + "' AND " + JADSettings.PORT_ROW_NAME + "='" + escapeSql(portNumber) + "')";
        String linksQueryStringNoHost = "SELECT * FROM " + MACHINE.MACHINE_TABLE_NAME + " WHERE (" +
                "  Lower(" + JADSettings.IS_ACTIVE_ROW_NAME + ")='true' AND Lower(" +
                JADSettings.HOST_ROW_NAME + ")='" + escapeSql(hostName.toLowerCase()) + "' AND (" + JADSettings.PORT_ROW_NAME + "='" + "*' OR " +
                JADSettings.PORT_ROW_NAME + "='' ))";
        String linksQueryStringNoHostNoPort = "SELECT * FROM " + MACHINE.MACHINE_TABLE_NAME + " WHERE (" +
                "  Lower(" + JADSettings.IS_ACTIVE_ROW_NAME + ")='true' AND ("
                + JADSettings.HOST_ROW_NAME + "='*' OR "
                + JADSettings.HOST_ROW_NAME + "=''))";
        Map<String, String> returnMap = null;
        returnMap = readConfigurationFromTableWithQueryString(linksQueryStringHost);
        // A fallback query runs only when the previous one found no active rows at all. Results
        // are never merged, so a single matching host row hides every wildcard row.
        if (returnMap == null || returnMap.size() == 0)  { // No machine for this host
            returnMap = readConfigurationFromTableWithQueryString(linksQueryStringNoHost);
        }
        if (returnMap == null || returnMap.size() == 0)  { // No machine for this host neither "*" in the port field
            returnMap = readConfigurationFromTableWithQueryString(linksQueryStringNoHostNoPort);
        }

        return returnMap;
    }

    public static synchronized void startRefreshTimer(String projectContextPath) throws Exception {
        // Loads and caches the DEFAULT profile of CTI_SETTINGS for the project, then clears the
        // cache every CTISettingsTableRefreshInSec seconds (0: never).
        getSettings(projectContextPath, "CTI_SETTINGS", null);
        long refreshTime = getRefreshTime(projectContextPath);
        // Only the first call with a positive period creates a timer. Later calls for other
        // projects only preload their own cache entry; they still get refreshes because the
        // refresher empties the cache for all projects. The timer thread is a daemon, so it does
        // not keep the JVM alive.
        if (refreshTime > 0 && refreshTimer == null) {
            settingsRefresher = new SettingsRefresher(projectContextPath);
            refreshTimer = new Timer("JADSettings refresh", true);
            // The first run comes one full period after scheduling, and later runs follow every
            // period after that.
            refreshTimer.schedule(settingsRefresher, refreshTime, refreshTime);
        }
    }

    public static synchronized void stopRefreshTimer(String projectContextPath) throws Exception {
        if (refreshTimer != null) {
            // Cancelling drops the scheduled refresher but leaves cached entries in place. Because
            // the field is reset to null, a later startRefreshTimer can schedule a fresh timer.
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    public static Map<String, String> getSettings(String projectId, String tableName, String configName) throws Exception {
        // We do not want an empty string. we want the "DEFAULT" instead.
        if (configName == null || configName.trim().length() == 0) {
            configName = "DEFAULT";
        }

        if (settingsCache == null) {
            LogWrapper.debug("JADSettings.getSettings: settingsCache not initialized. Initializing.");
            settingsCache = new Hashtable<String, Map<String, String>>();
        }

        // With projectId "" (treated as "*"), table CTI_SETTINGS and profile DEFAULT, the key is
        // "projectId=*##tableName=CTI_SETTINGS##configName=DEFAULT".
        String cachingKey = constructCachingKey(projectId, tableName, configName);

        Map<String, String> cachedSetting = settingsCache.get(cachingKey);
        // The Hashtable makes each get and put atomic, but not the whole check-then-load sequence.
        // Two threads can both miss, both read the database, and the later put wins.
        if (cachedSetting != null) {
            return cachedSetting;
        }

        LogWrapper.debug("JADSettings: reading configuration settings with params: projectId=" + projectId
                + ", tableName=" + tableName + ", configName=" + configName);

        Map<String, String> currentSettings = new HashMap<String, String>();

        if (configName != null) {
            // For this profile, rows for the project already override rows for any project.
            Map<String, String> configurationValues = readConfigurationFromTable(tableName, configName, projectId);
            String parent = configurationValues.get(PARENT_CONFIG_KEY);

            // Each profile up the chain only fills keys that are still missing, so a child beats
            // its parent and a near parent beats a far one. For example, profile A has X=1 and
            // PARENT_PROFILE=B, and B has X=2 and Y=3; the result is X=1 and Y=3, and
            // PARENT_PROFILE=B stays in the map. Profiles are not tracked as visited, so the chain
            // must not lead back to a profile already read.
            while (parent != null && parent.trim().length() != 0) {

                Map<String, String> parentConfigurationValues
                        = readConfigurationFromTable(tableName, parent, projectId);
                // A parent name with no active rows reads as an empty map. That map has no
                // PARENT_PROFILE, so the loop ends on the next check.
                if (parentConfigurationValues == null) {
                    LogWrapper.get(JADSettings.class).error("Parent configuration not found: " + parent);
                    break;
                }
                addWithoutReplacing(parentConfigurationValues, configurationValues);

                parent = parentConfigurationValues.get(PARENT_CONFIG_KEY);
            }
            addWithoutReplacing(configurationValues, currentSettings);
        }

        printSettings(projectId, configName, tableName, currentSettings);

        // An empty result is cached too, so a profile with no rows is not read again until the
        // refresher clears the cache.
        settingsCache.put(cachingKey, currentSettings);

        return currentSettings;
    }

    /**
     * Builds one info line in the form " (CTIPort, 1234) " for each entry, in the map's iteration
     * order. Only the value under CTI_PASSWORD is masked, whatever table it comes from.
     */
    protected static void printSettings(String projectId, String configName, String name, Map<String, String> settings) {
        String message = "JADSettings: Loaded " + name + " settings for project:"
                + projectId + " and configuration:" + configName + " is (key, value): ";

        Set<String> keys = settings.keySet();
        Iterator<String> keyIter = keys.iterator();
        while (keyIter.hasNext()) {
            message += " (";
            String key = keyIter.next();
            message += key;
            message += ", ";
            // the password value is not written to the log
            message += CTI.CTI_PASSWORD.equals(key) ? "****" : settings.get(key);
            message += ") ";
        }

        LogWrapper.info(message);
    }

    private static String constructCachingKey(String projectId, String tableName, String configName) {
        // A null or empty project shares the "*" key, matching how the table reads treat a missing
        // project. A null table name is written as the text null.
        if (projectId == null || projectId.length() == 0) {
            projectId = "*";
        }
        return "projectId=" + projectId + "##"
                + "tableName=" + tableName + "##"
                + "configName=" + configName;
    }

    // Doubles single quotes so a value cannot end the SQL string literal it is placed in.
    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        // For example, O'Brien becomes O''Brien.
        return value.replace("'", "''");
    }

    /**
     * Copies entries from newValues into settings only where settings has no non-null value, so
     * values already in settings always win. With settings {X=5} and newValues {X=1, Y=2},
     * settings becomes {X=5, Y=2}. A null newValues leaves settings unchanged.
     */
    private static void addWithoutReplacing(Map<String, String> newValues, Map<String, String> settings) {
        if (newValues != null) {
            Set<String> keys = newValues.keySet();
            Iterator<String> keyIter = keys.iterator();
            while (keyIter.hasNext()) {
                String key = keyIter.next();
                if (settings.get(key) == null) {
                    settings.put(key, newValues.get(key));
                }
            }
        }
    }

    /**
     * Never returns null: on any error the exception is logged and rethrown as a RuntimeException,
     * so no partial result is returned; an empty map means no settings. If several rows share a
     * NAME, the last row read wins.
     */
    private static Map<String, String> readConfigurationFromTableWithQueryString(String queryString) {
        Map<String, String> returnMap = new HashMap<String, String>();
        Connection connection = null;
        Statement  stmt = null;
        ResultSet resultSet = null;

        try {
            // If the JNDI lookup failed at class load, settingsDS is null and the resulting
            // NullPointerException is caught below and rethrown.
            connection = settingsDS.getConnection();
            stmt = connection.createStatement();
            resultSet = stmt.executeQuery(queryString);
            // Each row adds its NAME and VALUE columns; all other columns are ignored.
            while (resultSet.next()) {
                returnMap.put(resultSet.getString(KEY_ROW_NAME), resultSet.getString(VALUE_ROW_NAME));
            }

        } catch (Exception e) {
            LogWrapper.get(JADSettings.class).error("Error in readConfigurationFromTableUsingString; queryString=" + queryString, e);
            throw new RuntimeException(e);
        } finally {
            // Closes the result set, the statement and then the connection. Exceptions raised
            // while closing are only logged, so a map that was already read is still returned.
            try {
                if(resultSet != null) {
                    resultSet.close();
                }

                if (stmt != null) {
                    stmt.close();
                }

                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
                LogWrapper.get(JADSettings.class).error(e.getMessage(), e);
            }
        }

        return returnMap;
    }

    private static Map<String, String> readConfigurationFromTable(JFAPDataBaseAccess dba, String table_name,
            String configurationName, String projectID) {
        String conditionProject;
        // A real project id matches the PROJECT column exactly, case included, for the first
        // query. A null, "*" or "" id falls back to rows marked '*' or ''.
        if (projectID != null && (!projectID.equals("*")) && (!projectID.equals(""))) {
            conditionProject = "(" + JADSettings.PROJECT_ID_ROW_NAME + "='" + escapeSql(projectID) + "')";
        } else {
            conditionProject = "(" + JADSettings.PROJECT_ID_ROW_NAME + "='*' OR " + JADSettings.PROJECT_ID_ROW_NAME + "='')";
        }

        String allProjectsQueryString = "SELECT * FROM " + table_name + " WHERE (" +
                "  Lower(" + JADSettings.IS_ACTIVE_ROW_NAME + ")='true' "
                + "AND " + conditionProject + "AND Lower("
                + JADSettings.CONFIGURATION_ROW_NAME + ")='" + escapeSql(configurationName.toLowerCase()) + "')";

        LogWrapper.debug("allProjectsQueryString=" + allProjectsQueryString);

        // This second query compares lowercased PROJECT with the lowercased id. A null id looks
        // for '*', and "" or "*" look for '' or '*' themselves, so for those ids both queries can
        // return the same rows.
        String thisProjectQueryString = "SELECT * FROM " + table_name + " WHERE (" +
                "  Lower(" + JADSettings.IS_ACTIVE_ROW_NAME + ")='true' AND Lower("
                + JADSettings.PROJECT_ID_ROW_NAME + ")='" + (projectID == null ? "*" : escapeSql(projectID.toLowerCase()))
                + "' AND Lower(" + JADSettings.CONFIGURATION_ROW_NAME + ")='" + escapeSql(configurationName.toLowerCase()) + "')";

        // Both queries are run by the given dba rather than through settingsDS. configurationName
        // must not be null, because it is lowercased above.
        Map<String, String> allProjectsValuesMap = dba.readConfigurationFromTableWithQueryString(allProjectsQueryString);
        Map<String, String> thisProjectValuesMap = dba.readConfigurationFromTableWithQueryString(thisProjectQueryString);
        // Rows from the second query win, and rows from the first query only fill missing names.
        addWithoutReplacing(allProjectsValuesMap, thisProjectValuesMap);
        return thisProjectValuesMap;
    }

    private static Map<String, String> readConfigurationFromTable(String table_name,
            String configurationName, String projectID) {
        // The first query always reads the wildcard rows, those with PROJECT '*' or '', whatever
        // the project id is. configurationName must not be null, because it is lowercased.
        String allProjectsQueryString = "SELECT * FROM " + table_name + " WHERE (" +
                "  Lower(" + JADSettings.IS_ACTIVE_ROW_NAME + ")='true' AND ("
                + JADSettings.PROJECT_ID_ROW_NAME + "='*' OR " + JADSettings.PROJECT_ID_ROW_NAME + "='')"
                + " AND Lower(" + JADSettings.CONFIGURATION_ROW_NAME + ")='" + escapeSql(configurationName.toLowerCase()) + "')";

        LogWrapper.debug("allProjectsQueryString=" + allProjectsQueryString);

        String thisProjectQueryString = "SELECT * FROM " + table_name + " WHERE (" +
                "  Lower(" + JADSettings.IS_ACTIVE_ROW_NAME + ")='true' AND Lower("
                + JADSettings.PROJECT_ID_ROW_NAME + ")='" + (projectID == null ? "*" : escapeSql(projectID.toLowerCase()))
                + "' AND Lower(" + JADSettings.CONFIGURATION_ROW_NAME + ")='" + escapeSql(configurationName.toLowerCase()) + "')";

        Map<String, String> allProjectsValuesMap = readConfigurationFromTableWithQueryString(allProjectsQueryString);
        Map<String, String> thisProjectValuesMap = readConfigurationFromTableWithQueryString(thisProjectQueryString);
        // Values specific to the project win over wildcard values. With wildcard rows X=1, Y=2 and
        // project rows X=5, the result is X=5, Y=2. A null projectID makes both queries read the
        // '*' rows.
        addWithoutReplacing(allProjectsValuesMap, thisProjectValuesMap);
        return thisProjectValuesMap;
    }

    private static Map<JADSettingKey, JADSettingValue> readAllConfigurationFromTable(JFAPDataBaseAccess dba, String table_name,
            String configurationName, String projectID) {
        String conditionProject;
        if (projectID != null && (!projectID.equals("*")) && (!projectID.equals(""))) {
            conditionProject = "(" + JADSettings.PROJECT_ID_ROW_NAME + "='" + escapeSql(projectID) + "')";
        } else {
            conditionProject = "(" + JADSettings.PROJECT_ID_ROW_NAME + "='*' OR " + JADSettings.PROJECT_ID_ROW_NAME + "='')";
        }

        // Unlike readConfigurationFromTable, neither query here filters on ACTIVE, so inactive
        // rows are read as well. The results are keyed by JADSettingKey instead of by name.
        String allProjectsQueryString = "SELECT * FROM " + table_name + " WHERE ( " +
                conditionProject + " AND Lower("
                + JADSettings.CONFIGURATION_ROW_NAME + ")='" + escapeSql(configurationName.toLowerCase()) + "')";

        String thisProjectQueryString = "SELECT * FROM " + table_name + " WHERE (" +
                "  Lower(" + JADSettings.PROJECT_ID_ROW_NAME + ")='" + (projectID == null ? "*" : escapeSql(projectID.toLowerCase()))
                + "' AND Lower(" + JADSettings.CONFIGURATION_ROW_NAME + ")='" + escapeSql(configurationName.toLowerCase()) + "')";

        Map<JADSettingKey, JADSettingValue> allProjectsValuesMap = dba.readAllConfigurationFromTableWithQueryString(allProjectsQueryString);
        Map<JADSettingKey, JADSettingValue> thisProjectValuesMap = dba.readAllConfigurationFromTableWithQueryString(thisProjectQueryString);
        // Entries from the second query win. Whether two keys count as the same entry depends on
        // how JADSettingKey defines equality for map lookup.
        allAddWithoutReplacing(allProjectsValuesMap, thisProjectValuesMap);
        return thisProjectValuesMap;
    }

    /**
     * Same rule as addWithoutReplacing, for typed keys: values already in settings win, and a null
     * newValues changes nothing.
     */
    private static void allAddWithoutReplacing(Map<JADSettingKey, JADSettingValue> newValues, Map<JADSettingKey, JADSettingValue> settings) {
        if (newValues != null) {
            Set<JADSettingKey> keys = newValues.keySet();
            Iterator<JADSettingKey> keyIter = keys.iterator();
            while (keyIter.hasNext()) {
                JADSettingKey key = keyIter.next();

                if (settings.get(key) == null) {
                    settings.put(key, newValues.get(key));
                }
            }
        }
    }

    /**
     * Reads only the named profile, with no parent profiles, so its result can be shown next to
     * getConfigParentSettings. A blank or null name means DEFAULT.
     */
    public static Map<JADSettingKey, JADSettingValue> getConfigSpecificSettings(JFAPDataBaseAccess dba, String projectId,
            String tableName, String configName) {
        // We do not want an empty string. we want the "DEFAULT" instead.
        if (configName == null || configName.trim().length() == 0) {
            configName = "DEFAULT";
        }

        Map<JADSettingKey, JADSettingValue> configurationValues = null;
        if (configName != null) {
            configurationValues = readAllConfigurationFromTable(dba, tableName, configName, projectId);
        }

        return configurationValues;
    }

    /**
     * Collects what the named profile inherits: entries from its parents only, not from the
     * profile itself. A near parent's value wins over a far parent's value.
     */
    public static Map<JADSettingKey, JADSettingValue> getConfigParentSettings(JFAPDataBaseAccess dba, String projectId,
            String tableName, String configName) {
        // We do not want an empty string. we want the "DEFAULT" instead.
        if (configName == null || configName.trim().length() == 0) {
            configName = "DEFAULT";
        }

        Map<JADSettingKey, JADSettingValue> allParentsSettings = new HashMap<JADSettingKey, JADSettingValue>();
        Map<String, String> configurationValues = null;
        if (configName != null) {
            // Reads the profile only to find its first parent. Its own entries are not added to
            // the result.
            configurationValues = readConfigurationFromTable(dba, tableName, configName, projectId);
            String parent = configurationValues.get(PARENT_CONFIG_KEY);
            while (parent != null && parent.trim().length() != 0) {
                // Each parent is read twice. The typed read supplies the entries; it includes
                // inactive rows. The string read supplies the next PARENT_PROFILE, which comes
                // from active rows only.
                Map<JADSettingKey, JADSettingValue> parentConfigurationValues =
                        readAllConfigurationFromTable(dba, tableName, parent, projectId);
                Map<String, String> tmpValues = readConfigurationFromTable(dba, tableName, parent, projectId);
                // On a missing parent, the entries already collected are returned instead of an
                // error.
                if (parentConfigurationValues == null) {
                    LogWrapper.get(JADSettings.class).error("Parent configuration not found: " + parent);
                    return allParentsSettings;
                }
                allAddWithoutReplacing(parentConfigurationValues, allParentsSettings);
                parent = tmpValues.get(PARENT_CONFIG_KEY);
            }
        }

        return allParentsSettings;
    }

    public static class SettingsRefresher extends TimerTask {

        protected String projectId;

        public SettingsRefresher(String projectId) {
            this.projectId = projectId;

            // Creates the shared cache if it is null, so run always has a map to clear.
            if (settingsCache == null) {
                settingsCache = new Hashtable<String, Map<String, String>>();
                LogWrapper.debug(this.projectId + ": SettingsRefresher: " + "new settings cache is created");
            }
        }

        @Override
        public void run() {
            try {
                if (settingsCache != null) {
                    // Clears every cached entry for every project and table, not only this
                    // refresher's project. The next getSettings call for each key reads the
                    // database again.
                    settingsCache.clear();
                    LogWrapper.debug(this.projectId + ": SettingsRefresher: " + "settings cache timeout: settings object refreshed");
                } else {
                    settingsCache = new Hashtable<String, Map<String, String>>();
                    LogWrapper.debug(this.projectId + ": SettingsRefresher: " + "settingsCache not initialized. Initializing.");
                }
            } catch (Exception e) {
                // The catch only logs, which keeps the exception from leaving run. On
                // java.util.Timer, an exception thrown out of a task ends the timer thread and all
                // later runs.
                LogWrapper.error(this.projectId + ": SettingsRefresher: " + "failed to refresh Settings object, check DB", e);
            }
        }
    }

    private static void initDataSource() throws NamingException {

        if (settingsDS == null) {
            ApplicationContext applicationContext = ServletContextHolder
                    .getApplicationContext();

            // The Spring bean named dataSourceJndiName supplies the JNDI name as a String. The
            // cast throws if the bean has another type.
            String dataSourceJndiName = (String) applicationContext.getBean("dataSourceJndiName");
            InitialContext initialContext = new InitialContext();
            try {
                settingsDS = (DataSource) initialContext
                        .lookup(dataSourceJndiName);
            } finally {
                // Only the naming context is closed here. The DataSource it returned stays in
                // settingsDS for every later query.
                initialContext.close();
            }
        }
    }
}
