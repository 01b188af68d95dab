-- Start data of Dynamic Views: the designer designer1 (password designer1), in DesignerGroup with the roles AgentRole
-- and DesignerRole, which has the privilege DynamicViews: his login asks for the Dynamic Views licence (refused, no
-- licence server). The file runs after data.sql, whose role AgentRole it gives the group.
INSERT INTO User (NAME, PASSWORD, XMPP_REGISTERED) VALUES ('designer1', 'pZWx4GlqHyeo1Y+XoNMycOQ+LPXbTvgbwnisdmKIbx+oITxPbw==', FALSE);
INSERT INTO Role (NAME) VALUES ('DesignerRole');
INSERT INTO Privilege (NAME) VALUES ('DynamicViews');
INSERT INTO Role_Privilege (ROLE_ID, PRIVILEGE_ID, ENABLED) SELECT r.ROLE_ID, p.PRIVILEGE_ID, TRUE FROM Role r, Privilege p WHERE r.NAME = 'DesignerRole' AND p.NAME = 'DynamicViews';
INSERT INTO "Group" (NAME, TYPE, GROUP_ORDER) VALUES ('DesignerGroup', NULL, 2);
INSERT INTO Group_Role (GROUP_ID, ROLE_ID) SELECT g.GROUP_ID, r.ROLE_ID FROM "Group" g, Role r WHERE g.NAME = 'DesignerGroup' AND r.NAME IN ('AgentRole', 'DesignerRole');
INSERT INTO Group_User (GROUP_ID, USER_ID) SELECT g.GROUP_ID, u.USER_ID FROM "Group" g, User u WHERE g.NAME = 'DesignerGroup' AND u.NAME = 'designer1';
INSERT INTO CTI_AGENT (USERNAME, CTIPROFILE, EXTNUMBER, GROUPID, CTILOGINNAME, CTIPASSWORD, OUTBOUNDEXT, AGENTID) VALUES ('designer1', 'DEFAULT', '1010', NULL, 'designer1', NULL, NULL, 'designer1');
-- The session timeout, in minutes, of an agent who opens the designer (DynamicViewsEditorServlet).
INSERT INTO Setting (SETTING_TYPE, ID, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.mm.settings.DynamicViewSetting', 47001, 'workspaceSessionTimeoutWithDVDesigner', '480', 'Session timeout with the designer (minutes)');
