-- Start data of the desktop's portlets (ids 22001-22099 of each table are this file's):
-- French, the project's second language (LocaleManager.getDisplayLanguages; texts of UI_Texts_fr).
INSERT INTO Locale (LOCALE, PROJECTID) VALUES ('fr', '');
-- The desktop's tabs (TabManager, table tabConfiguration), in TAB_INDEX order; the navigation bar's links
-- (navbar.xml) show them by TabId.
INSERT INTO tabConfiguration (ID, TAB_INDEX, TabId, HEADER, REMOVABLE, MAXIMIZABLE, TAB_LOAD_AT_LOGIN, TAB_HIDE_AT_LOGIN, DETECT_BUSY, SHOW_LOAD_MESSAGE, AUTOMATICALLY_REOPEN, PROVIDE_SCROLLING, MONITOR_APP_IN_TAB, PROJECTNAME, FrameId, URL) VALUES (22001, 0, 'home', 'navHome', FALSE, TRUE, TRUE, FALSE, FALSE, FALSE, FALSE, TRUE, FALSE, '*', 'frame_home', '/SYSTEM/resources/jsp/empty.jsp');
INSERT INTO tabConfiguration (ID, TAB_INDEX, TabId, HEADER, REMOVABLE, MAXIMIZABLE, TAB_LOAD_AT_LOGIN, TAB_HIDE_AT_LOGIN, DETECT_BUSY, SHOW_LOAD_MESSAGE, AUTOMATICALLY_REOPEN, PROVIDE_SCROLLING, MONITOR_APP_IN_TAB, PROJECTNAME, FrameId, URL) VALUES (22002, 1, 'help', 'navHelp', FALSE, TRUE, TRUE, FALSE, FALSE, FALSE, FALSE, TRUE, FALSE, '*', 'frame_help', '/SYSTEM/portlets/faq/FaqController.jpf');
INSERT INTO tabConfiguration (ID, TAB_INDEX, TabId, HEADER, REMOVABLE, MAXIMIZABLE, TAB_LOAD_AT_LOGIN, TAB_HIDE_AT_LOGIN, DETECT_BUSY, SHOW_LOAD_MESSAGE, AUTOMATICALLY_REOPEN, PROVIDE_SCROLLING, MONITOR_APP_IN_TAB, PROJECTNAME, FrameId, URL) VALUES (22003, 2, 'script', 'navScript', FALSE, TRUE, FALSE, FALSE, FALSE, FALSE, FALSE, TRUE, FALSE, '*', 'frame_script', '/SYSTEM/flows/Controller.jpf');
