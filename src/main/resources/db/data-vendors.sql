-- Start data of the phone on each vendor's switch (CTI_SETTINGS): one profile per vendor's voice state machine, all on the
-- simulated switch of stubs/, which sends the events of the provider that the agent's init names. An agent chooses one
-- with the cookie CTIProfile. Their other settings come from SIMULATOR (PARENT_PROFILE). The EMC profile,
-- SIMULATOR_EMC, is in db/data-media.sql (EMC voice with its media).
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('PARENT_PROFILE', 'SIMULATOR', '*', 'SIMULATOR_AVAYA', 'true', '');
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('CTIProvider', 'genesys', '*', 'SIMULATOR_AVAYA', 'true', 'Genesys on an Avaya switch');
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('CTISwitchType', 'avaya', '*', 'SIMULATOR_AVAYA', 'true', '');
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('PARENT_PROFILE', 'SIMULATOR', '*', 'SIMULATOR_NORTEL', 'true', '');
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('CTIProvider', 'ctconnect', '*', 'SIMULATOR_NORTEL', 'true', 'CTConnect on a Nortel switch');
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('CTISwitchType', 'nortel', '*', 'SIMULATOR_NORTEL', 'true', '');
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('PARENT_PROFILE', 'SIMULATOR', '*', 'SIMULATOR_CISCO', 'true', '');
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('CTIProvider', 'cisco', '*', 'SIMULATOR_CISCO', 'true', 'Cisco');
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('PARENT_PROFILE', 'SIMULATOR', '*', 'SIMULATOR_AES', 'true', '');
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('CTIProvider', 'aes', '*', 'SIMULATOR_AES', 'true', 'JTAPI on Avaya AES');
