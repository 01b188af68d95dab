-- Start data of the desktop features: which directory and conversation search providers serve the
-- agent (type "emc" is the bean emcSearchProvider / emcConversationSearchProvider, "ldap" the bean
-- ldapSearchProvider), and whether a call looks its customer up by itself. Ids 6001-6099 are this file's.
INSERT INTO Setting (SETTING_TYPE, ID, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.directory.settings.DirectorySetting', 6001, 'contactSearchProviderType', 'emc', 'Contact Search Provider');
INSERT INTO Setting (SETTING_TYPE, ID, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.directory.settings.DirectorySetting', 6002, 'customerSearchProviderType', 'emc', 'Customer Search Provider');
INSERT INTO Setting (SETTING_TYPE, ID, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.directory.settings.DirectorySetting', 6003, 'conversationSearchProviderType', 'emc', 'Conversation Search Provider');
INSERT INTO Setting (SETTING_TYPE, ID, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.directory.settings.DirectorySetting', 6004, 'customerAutoSearch', 'true', 'Customer Auto Search');
-- The agent task manager shows the tasks due in the next this many days.
INSERT INTO Setting (SETTING_TYPE, ID, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.taskManager.TaskManagerSetting', 6010, 'daysToShowDueTasks', '30', 'Days To Show Due Tasks');
-- Interact (InteractSettings): the Interact host that the desktop's interactions come from, the tenant and the
-- application key that the interactions request sends (/rest/interactInformation/interactions, which asks this
-- host alone); this machine, on the port of -Djetty.port (8080 if not set).
CREATE ALIAS IF NOT EXISTS SYSTEM_PROPERTY FOR "java.lang.System.getProperty(java.lang.String, java.lang.String)";
INSERT INTO Setting (SETTING_TYPE, ID, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.integration.interact.settings.InteractSettings', 6020, 'InteractHostUrl', 'http://localhost:' || SYSTEM_PROPERTY('jetty.port', '8080'), 'Interact Host URL');
INSERT INTO Setting (SETTING_TYPE, ID, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.integration.interact.settings.InteractSettings', 6021, 'InteractTenantId', 'tenant1', 'Interact Tenant Id');
INSERT INTO Setting (SETTING_TYPE, ID, NAME, VALUE, DISPLAY_NAME) VALUES ('com.soltario.jad.integration.interact.settings.InteractSettings', 6022, 'InteractApplicationKey', 'jad-desktop', 'Interact Application Key');
