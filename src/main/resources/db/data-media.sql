-- Start data of e-mail, chat and open media (CTI_SETTINGS: NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS).
-- E-mail and chat run on every profile of a CTI provider (SIMULATOR). The profiles SIMULATOR_GENESYS and
-- SIMULATOR_EMC run the phone on the simulated switch as Genesys or EMC and turn the open-media custom items on
-- (the multimedia channel: login, ready/not ready, items offered, answered, marked done); the switch logs the
-- agent in on it when it reports the agent's skills (the skill CTICustomItemSkillName).
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('PARENT_PROFILE', 'SIMULATOR_GENESYS', '*', 'SIMULATOR_EMC', 'true', '');
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('CTIProvider', 'emc', '*', 'SIMULATOR_EMC', 'true', 'EMC voice and media');
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('CTIEnableCustomItems', 'true', '*', 'SIMULATOR_GENESYS', 'true', 'open-media custom items');
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('CTICustomItemNameList', 'Fax, Task', '*', 'SIMULATOR_GENESYS', 'true', 'the media of the custom items');
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('CTICustomItemSkillName', 'OpenMedia', '*', 'SIMULATOR_GENESYS', 'true', 'the skill that logs the agent in on the multimedia channel');
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('CTICustomItemAutoAnswer', 'false', '*', 'SIMULATOR_GENESYS', 'true', 'the agent answers an item');
