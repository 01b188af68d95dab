-- Start data of the desktop's portlets (ids 22001-22099 of each table are this file's):
-- French, the project's second language (LocaleManager.getDisplayLanguages; texts of UI_Texts_fr).
INSERT INTO Locale (LOCALE, PROJECTID) VALUES ('fr', '');
