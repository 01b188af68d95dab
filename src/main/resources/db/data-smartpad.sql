-- Start data of the smart pad (SmartPadSetting rows read by SmartPadProjectSettingsImpl); the session's smart pad
-- starts at the agent's CTI login, so the phone needs them. Ids 6090-6099 are this file's.
INSERT INTO Setting (SETTING_TYPE, ID, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.smartPad.settings.SmartPadSetting', 6090, 'emptyEntryPosition', 'top', 'Empty Entry Position');
INSERT INTO Setting (SETTING_TYPE, ID, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.smartPad.settings.SmartPadSetting', 6091, 'maximumEntries', '50', 'Maximum Entries');
INSERT INTO Setting (SETTING_TYPE, ID, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.smartPad.settings.SmartPadSetting', 6092, 'hideColumns', 'false', 'Hide Columns');
INSERT INTO Setting (SETTING_TYPE, ID, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.smartPad.settings.SmartPadSetting', 6093, 'sortColumns', 'false', 'Sort Columns');
