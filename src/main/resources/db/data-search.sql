-- Start data of the knowledge search: the search settings and the documents directories that the indexer puts into
-- the index of their language (db/documents/<language>, paths relative to the directory the program runs in).
-- Mode "separate": each bridge is searched on its own; the combined bridge answers under its name. Ids 6201-6299.
INSERT INTO Setting (SETTING_TYPE, ID, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.search.settings.SearchSetting', 6201, 'searchMode', 'separate', 'Search Mode');
INSERT INTO Setting (SETTING_TYPE, ID, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.search.settings.SearchSetting', 6202, 'pageSize', '2', 'Page Size');
INSERT INTO Setting (SETTING_TYPE, ID, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.search.settings.SearchSetting', 6203, 'documentLocation', 'http://localhost:8080', 'Document Location');
INSERT INTO Setting (SETTING_TYPE, ID, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.search.settings.SearchSetting', 6204, 'indexingGlobalPath', 'target/search-index', 'Indexing Global Path');
INSERT INTO Setting (SETTING_TYPE, ID, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.search.settings.SearchSetting', 6205, 'HelpOnHandMaximumResults', '5', 'Help On Hand Maximum Results');
INSERT INTO WorkspaceDocumentsDirectory (ID, PATH, PROJECT_ID, LANGUAGE) VALUES (6201, 'src/main/resources/db/documents/en', '*', 'en');
INSERT INTO WorkspaceDocumentsDirectory (ID, PATH, PROJECT_ID, LANGUAGE) VALUES (6202, 'src/main/resources/db/documents/fr', '*', 'fr');
