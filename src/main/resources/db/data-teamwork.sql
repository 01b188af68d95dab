-- Start data of the supervisor, agent tasks, broadcast messages, RSS ticker and smart pad.
-- The smart pad (SmartPadProjectSettingsImpl, SmartPadSetting): the empty entry on top, at most 20 entries, sortable
-- columns that are all shown.
INSERT INTO Setting (SETTING_TYPE, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.smartPad.settings.SmartPadSetting', 'emptyEntryPosition', 'top', 'Empty Entry Position');
INSERT INTO Setting (SETTING_TYPE, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.smartPad.settings.SmartPadSetting', 'maximumEntries', '20', 'Maximum Entries');
INSERT INTO Setting (SETTING_TYPE, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.smartPad.settings.SmartPadSetting', 'sortColumns', 'true', 'Sort Columns');
INSERT INTO Setting (SETTING_TYPE, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.smartPad.settings.SmartPadSetting', 'hideColumns', 'false', 'Hide Columns');
-- The RSS ticker's feed (RSSFEEDS, CacheManager.init at start): the news file of the web application, read by its
-- URL (relative to the directory the program starts in), refreshed every minute, entries kept 60 minutes, 10 shown.
INSERT INTO RSSFEEDS (PROJECTID, RSSFeedId, RSSLocation, RefreshRate, TimeToLive, MaxItems) VALUES ('', 'news', 'file:src/main/webapp/USER/resources/rss/news.xml', 1, 60, 10);
-- A message of the welcome screen (destination "splash"), to all agents, not read once: desktop.jsp shows it on the
-- first display after login.
INSERT INTO messages (ID, SUBJECT, CONTENT, CREATION_DATE, ACTIVATION_DATE, EXPIRY_DATE, REPEATING, RECIPIENT_TYPE, READ_ONCE, SHOW_ON_WELCOME_SCREAN, SHOW_ON_MESSAGE_BOARD, SHOW_ON_TICKER_TAPE, FLASH_ON_TICKER_TAPE, PAUSE_ON_TICKER_TAPE, PRIORITY, MUST_READ) VALUES (29001, 'Good morning', 'The team meeting is at nine in room 2.', TIMESTAMP '2020-01-01 00:00:00', TIMESTAMP '2020-01-01 00:00:00', TIMESTAMP '2099-12-31 00:00:00', FALSE, 0, FALSE, TRUE, FALSE, FALSE, FALSE, FALSE, 5, FALSE);
