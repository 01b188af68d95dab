-- Start data of other areas that the phone needs at the agent's CTI login and at a call (the smart pad's settings,
-- the side-by-side script flag), each added only when the areas' own db/data-<area>.sql (run before) have not.
INSERT INTO Setting (SETTING_TYPE, ID, NAME, VALUE, DISPLAY_NAME) SELECT 'com.soltario.jad.smartPad.settings.SmartPadSetting', 6091, 'maximumEntries', '50', 'Maximum Entries' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM Setting WHERE SETTING_TYPE = 'com.soltario.jad.smartPad.settings.SmartPadSetting' AND NAME = 'maximumEntries');
INSERT INTO Setting (SETTING_TYPE, ID, NAME, VALUE, DISPLAY_NAME) SELECT 'com.soltario.jad.smartPad.settings.SmartPadSetting', 6090, 'emptyEntryPosition', 'top', 'Empty Entry Position' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM Setting WHERE SETTING_TYPE = 'com.soltario.jad.smartPad.settings.SmartPadSetting' AND NAME = 'emptyEntryPosition');
INSERT INTO JIMConfig (NAME, VALUE) SELECT 'SideBySideEnabled', 'false' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM JIMConfig WHERE NAME = 'SideBySideEnabled');
