-- Tables of the JDBC code (com.soltario.jad.external.db.JFAPDataBaseAccess and com.soltario.jad.settings.JADSettings).
-- Spring runs this script after Hibernate has created the tables of the @Entity classes. USERMENU, SCRIPTMAPPING,
-- CTI_AGENT, RTNMAPPING and JobMapping are entity tables (UserMenu, ScriptMapping, CtiAgent, RtnMapping, JobMapping)
-- with the columns that the JDBC code names, so they are not created here.

-- The agents logged in, one row per login (addUser, getActiveUser(s), deleteUser, countActiveUsers).
DROP TABLE IF EXISTS ACTIVE_USERS;
CREATE TABLE ACTIVE_USERS (ProjectId VARCHAR(100), AgentName VARCHAR(100), AgentId VARCHAR(100), TerminalId VARCHAR(100), SiteId VARCHAR(100), CreationTime BIGINT, SessionId VARCHAR(100));

-- The personal settings of an agent by project (getAgentSettings, getSetting, insertSetting, updateSetting...).
DROP TABLE IF EXISTS SETTINGS;
CREATE TABLE SETTINGS (ProjectId VARCHAR(100), AgentID VARCHAR(100), Name VARCHAR(255), SettingValue VARCHAR(4000));

-- The settings of the whole program by name (getGlobalSettingValue, getGlobalSettingsMap, addNewGlobalSetting...).
DROP TABLE IF EXISTS GLOBAL_SETTINGS;
CREATE TABLE GLOBAL_SETTINGS (Name VARCHAR(255), Value VARCHAR(4000), Description VARCHAR(1024));

-- The CTI settings by project ('*' or '' for every project) and profile; ACTIVE holds the text "true" or "false", and
-- the row PARENT_PROFILE names the profile whose settings a profile inherits (JADSettings.getSettings).
DROP TABLE IF EXISTS CTI_SETTINGS;
CREATE TABLE CTI_SETTINGS (ACTIVE VARCHAR(5), PROJECT VARCHAR(100), PROFILE VARCHAR(100), NAME VARCHAR(255), VALUE VARCHAR(4000), COMMENTS VARCHAR(1024));

-- The settings of a machine by host and port ('*' or '' for every host or port), read by JADSettings.getMachineSettings.
DROP TABLE IF EXISTS MACHINE_SETTINGS;
CREATE TABLE MACHINE_SETTINGS (ACTIVE VARCHAR(5), HOST VARCHAR(255), PORT VARCHAR(10), NAME VARCHAR(255), VALUE VARCHAR(4000), COMMENTS VARCHAR(1024));

-- The metadata records of the Dynamic Views server (its stand-in's data sources and dashboards, JSON by key), in which
-- JDBCDynamicViewsDaoImpl renames a dashboard's key.
DROP TABLE IF EXISTS metadata_records;
CREATE TABLE metadata_records (ID INT AUTO_INCREMENT PRIMARY KEY, COLLECTION VARCHAR(20), record_key VARCHAR(255), RECORD CLOB);
