-- Start data of the program (the db helper's file; db/data-<area>.sql hold the rows of the other areas).
-- One project: this web application at the context path "/", so its project id is ''; '*' in a PROJECT or
-- PROJECTID column means every project. The generated ids are left to the identity columns of the entity tables.

-- The agent agent1 (password agent1) for the form login (JpaUserDetailsManager over RapDao): the user, its group and
-- the group's role AgentRole (RAPConstants.Roles.AGENT_ROLE), which the page flows ask for (isUserInRole). The
-- password is stored enciphered by com.soltario.jad.helpers.Encrypter with the development key of .mvn/jvm.config
-- (-Djad.settings.key=zWRk5dtX4Msiz1WiV4M8GA==); with another key the login cannot decipher it.
INSERT INTO User (NAME, PASSWORD, XMPP_REGISTERED) VALUES ('agent1', 'to56xWMLkJ636DogDxh1PjrXTXBdA5dm7u3oF1xurad3SQ==', FALSE);
INSERT INTO Role (NAME) VALUES ('AgentRole');
INSERT INTO "Group" (NAME, TYPE, GROUP_ORDER) VALUES ('AgentGroup', NULL, 0);
INSERT INTO Group_Role (GROUP_ID, ROLE_ID) SELECT g.GROUP_ID, r.ROLE_ID FROM "Group" g, Role r WHERE g.NAME = 'AgentGroup' AND r.NAME = 'AgentRole';
INSERT INTO Group_User (GROUP_ID, USER_ID) SELECT g.GROUP_ID, u.USER_ID FROM "Group" g, User u WHERE g.NAME = 'AgentGroup' AND u.NAME = 'agent1';
-- A second agent, agent2 (password agent2), in AgentGroup; the supervisor supervisor1 (password supervisor1), in
-- SupervisorGroup (roles AgentRole, to open the desktop, and SupervisorRole), supervising AgentGroup (Group_Supervisor).
INSERT INTO User (NAME, PASSWORD, XMPP_REGISTERED) VALUES ('agent2', 'M6GK/mBFcNUDRURYBAUYANXNOJVK9vT5YpOqIl8NG+Qtnw==', FALSE);
INSERT INTO User (NAME, PASSWORD, XMPP_REGISTERED) VALUES ('supervisor1', 'DMjyI+eQQQXK9fwUCaU1YlzZCjbxa7H2JwbI2J9jR636NcrmO7M3', FALSE);
INSERT INTO Role (NAME) VALUES ('SupervisorRole');
INSERT INTO "Group" (NAME, TYPE, GROUP_ORDER) VALUES ('SupervisorGroup', NULL, 1);
INSERT INTO Group_Role (GROUP_ID, ROLE_ID) SELECT g.GROUP_ID, r.ROLE_ID FROM "Group" g, Role r WHERE g.NAME = 'SupervisorGroup' AND r.NAME IN ('AgentRole', 'SupervisorRole');
INSERT INTO Group_User (GROUP_ID, USER_ID) SELECT g.GROUP_ID, u.USER_ID FROM "Group" g, User u WHERE g.NAME = 'AgentGroup' AND u.NAME = 'agent2';
INSERT INTO Group_User (GROUP_ID, USER_ID) SELECT g.GROUP_ID, u.USER_ID FROM "Group" g, User u WHERE g.NAME = 'SupervisorGroup' AND u.NAME = 'supervisor1';
INSERT INTO Group_Supervisor (GROUP_ID, USER_ID) SELECT g.GROUP_ID, u.USER_ID FROM "Group" g, User u WHERE g.NAME = 'AgentGroup' AND u.NAME = 'supervisor1';

-- The languages of the project (LocaleManager.getDisplayLanguages).
INSERT INTO Locale (LOCALE, PROJECTID) VALUES ('en', '');

-- Global settings (GLOBAL_SETTINGS, read through JFAPDataBaseAccess.getGlobalSettingValue):
-- DefaultLocale: the locale of the desktop when the agent has chosen none (PortalPersonalization, SYSTEM.Controller,
-- LocaleBean, ScriptPersonalization, DefaultDVLocalizationManager); a language with a UI_Texts bundle.
INSERT INTO GLOBAL_SETTINGS (Name, Value, Description) VALUES ('DefaultLocale', 'en', 'The locale of the desktop when the agent has chosen none');
-- openMenuOnClick: menus of the menu bar open on a click or on mouse-over (DefaultMenusSettingsProvider).
INSERT INTO GLOBAL_SETTINGS (Name, Value, Description) VALUES ('openMenuOnClick', 'false', 'Menus open on a click (true) or when the mouse is over them');
-- welcomeTimeoutInSeconds: how long the welcome page stays after the login (PresentationManager.initWelcome).
INSERT INTO GLOBAL_SETTINGS (Name, Value, Description) VALUES ('welcomeTimeoutInSeconds', '60', 'Seconds the welcome page is shown after the login');
-- CTIGatewayLocation: where the CTI gateway is (CTIManager, CTIGatewayProviderWrapper, the gateway stand-in);
-- "CurrentInstance" is this program: http://<host>:<port>/CTIGateway/InvocationService (bean urlCalculator).
INSERT INTO GLOBAL_SETTINGS (Name, Value, Description) VALUES ('CTIGatewayLocation', 'CurrentInstance', 'The address of the CTI gateway, or CurrentInstance: this program''s own address');

-- The CTI settings of every project, profile DEFAULT (the profile of each login, SharedDataImpl.setDefaultSettings;
-- read through JADSettings.getSettings): CTIProvider "manual" gives the manual CTI mode (CTIManager.initCTI).
INSERT INTO CTI_SETTINGS (ACTIVE, PROJECT, PROFILE, NAME, VALUE, COMMENTS) VALUES ('true', '*', 'DEFAULT', 'CTIProvider', 'manual', 'manual: no CTI provider');

-- The phones of agent1, agent2 and supervisor1 (CTIManager.readSettingsFromCtiAgentTable): CTI profile, extension, CTI login name and the
-- agent's id on the switch.
INSERT INTO CTI_AGENT (USERNAME, CTIPROFILE, EXTNUMBER, GROUPID, CTILOGINNAME, CTIPASSWORD, OUTBOUNDEXT, AGENTID) VALUES ('agent1', 'DEFAULT', '1001', NULL, 'agent1', NULL, NULL, 'agent1');
INSERT INTO CTI_AGENT (USERNAME, CTIPROFILE, EXTNUMBER, GROUPID, CTILOGINNAME, CTIPASSWORD, OUTBOUNDEXT, AGENTID) VALUES ('agent2', 'DEFAULT', '1002', NULL, 'agent2', NULL, NULL, 'agent2');
INSERT INTO CTI_AGENT (USERNAME, CTIPROFILE, EXTNUMBER, GROUPID, CTILOGINNAME, CTIPASSWORD, OUTBOUNDEXT, AGENTID) VALUES ('supervisor1', 'DEFAULT', '1009', NULL, 'supervisor1', NULL, NULL, 'supervisor1');

-- Auditing (AuditingConfigurationImpl.init, read at the start): on, with its database auditor (DBAuditingEnabled), and
-- every auditing point of AuditingConstants.AuditingPoint enabled.
INSERT INTO Audit_Settings (NAME, VALUE) VALUES ('AuditingEnabled', 'true');
INSERT INTO Audit_Settings (NAME, VALUE) VALUES ('DBAuditingEnabled', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('Login', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('Logout', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('LoadScript', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('SwitchTab', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('Ready', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('Resync', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('Busy', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('AfterCallWork', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('Start', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('StartOutbound', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('CompleteTransfer', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('ReturnCall', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('TransferFromConsult', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('Dial', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('ColdTransfer', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('WarmTransfer', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('HandshakeTransfer', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('Consult', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('Join', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('HoldOff', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('Hold', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('Answer', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('End', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('EndOpenMedia', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('AnswerOpenMedia', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('StartDisposition', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('EndDisposition', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('HandshakeTransferConnect', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('WarmTransferConnect', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('Chat', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('ChatMessage', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('AddTaskToBPM', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('CustomerSearch', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('AddTask', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('UpdateTask', 'true');
INSERT INTO Audit_Points (POINT, ENABLED) VALUES ('DeleteTask', 'true');

-- The supervisor view (JpaSpvControllerDao, SupervisorSetting): an agent's login tells its supervisors its status
-- (SupervisedAgentManager.login); the supervisor's chat and agent tasks are on (supervisor dashboard).
INSERT INTO Setting (SETTING_TYPE, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.supervisor.settings.SupervisorSetting', 'isStatusNotifEnable', 'true', 'Agent Status Notifications');
INSERT INTO Setting (SETTING_TYPE, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.supervisor.settings.SupervisorSetting', 'isChatEnabled', 'true', 'Supervisor Chat');
INSERT INTO Setting (SETTING_TYPE, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.supervisor.settings.SupervisorSetting', 'isAgentTaskEnabled', 'true', 'Supervisor Agent Tasks');
