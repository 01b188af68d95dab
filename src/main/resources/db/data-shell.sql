-- Start data of the desktop shell (ids 5001-5099 of each table are this file's):
-- the feature switches that the features manager reads at start (one FeaturesSetting row per FeatureName),
INSERT INTO Setting (SETTING_TYPE, ID, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.featureManager.settings.FeaturesSetting', 5001, 'timelineEnabled', 'true', 'Timeline Enabled');
INSERT INTO Setting (SETTING_TYPE, ID, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.featureManager.settings.FeaturesSetting', 5002, 'toolbarEnabled', 'true', 'Toolbar Enabled');
INSERT INTO Setting (SETTING_TYPE, ID, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.featureManager.settings.FeaturesSetting', 5003, 'tickertapeEnabled', 'true', 'TickerTape Enabled');
INSERT INTO Setting (SETTING_TYPE, ID, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.featureManager.settings.FeaturesSetting', 5004, 'supervisorViewEnabled', 'true', 'Supervisor View Enabled');
-- and the default layout of all projects ("*"): one area holding the desktop's portlets, in order.
INSERT INTO Portlet (PORTLET_ID, PROJECTID, UI_ID, TITLE, URL, DEFAULT_WIDTH, DEFAULT_HEIGHT) VALUES (5001, '*', 'cti', 'CTI', '/SYSTEM/portlets/CTI/CTIController.jpf', '100%', '120px');
INSERT INTO Portlet (PORTLET_ID, PROJECTID, UI_ID, TITLE, URL, DEFAULT_WIDTH, DEFAULT_HEIGHT) VALUES (5002, '*', 'callLog', 'Call log', '/SYSTEM/portlets/callLog/CallLogController.jpf', '50%', '200px');
INSERT INTO Portlet (PORTLET_ID, PROJECTID, UI_ID, TITLE, URL, DEFAULT_WIDTH, DEFAULT_HEIGHT) VALUES (5003, '*', 'faq', 'FAQ', '/SYSTEM/portlets/faq/FaqController.jpf', '50%', '200px');
INSERT INTO Portlet (PORTLET_ID, PROJECTID, UI_ID, TITLE, URL, DEFAULT_WIDTH, DEFAULT_HEIGHT) VALUES (5004, '*', 'logout', 'Log out', '/SYSTEM/portlets/logout/LogoutController.jpf', '100%', '60px');
INSERT INTO Area (AREA_ID, NAME, WIDTH, HEIGHT, COLLAPSIBLE) VALUES (5001, 'main', '100%', '100%', FALSE);
INSERT INTO Area_Portlet (AREA_ID, PORTLET_ID, PORTLET_ORDER) VALUES (5001, 5001, 0);
INSERT INTO Area_Portlet (AREA_ID, PORTLET_ID, PORTLET_ORDER) VALUES (5001, 5002, 1);
INSERT INTO Area_Portlet (AREA_ID, PORTLET_ID, PORTLET_ORDER) VALUES (5001, 5003, 2);
INSERT INTO Area_Portlet (AREA_ID, PORTLET_ID, PORTLET_ORDER) VALUES (5001, 5004, 3);
INSERT INTO LAYOUTS (LAYOUT_ID, PROJECTID, UI_ID, TITLE, IS_DEFAULT, ENABLE_PORTLETS_SPLITTERS, ENABLE_AREAS_SPLITTERS, TYPE, APPEAR_ORDER, AREA_ID, BOTTOM_AREA_WIDTH_AS_TAB_AREA, TOP_AREA_WIDTH_AS_TAB_AREA) VALUES (5001, '*', 'default', 'Default', TRUE, TRUE, TRUE, 'SIMPLE', 0, 5001, TRUE, TRUE);
