-- Start data of CTI (CTI_SETTINGS: NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS; project '*' is every project).
-- The DEFAULT profile (CTIProvider "manual", from db/data.sql) keeps the recently dialled numbers of each agent.
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('CTISetNumberOfRecentlyDialedNumbers', '10', '*', 'DEFAULT', 'true', 'recently dialled numbers kept per agent');
-- The profile SIMULATOR drives the phone through the CTI gateway (the simulated switch of stubs/) on the
-- provider's voice state machine; an agent chooses it with the cookie CTIProfile=SIMULATOR, or by the
-- CTIProfile of the agent's CTI_AGENT row. Its other settings come from DEFAULT (PARENT_PROFILE).
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('PARENT_PROFILE', 'DEFAULT', '*', 'SIMULATOR', 'true', '');
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('CTIProvider', 'ctc', '*', 'SIMULATOR', 'true', 'the gateway wrapper and voice state machine');
-- A transfer (CTI portlet's "transfer") is a cold one: the call goes on at once to the number.
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('CTIDefaultTransferType', 'Cold', '*', 'SIMULATOR', 'true', 'transfer type of the transfer button');
-- The switch, as CT Connect and Genesys' T-Server (SIMULATOR_GENESYS below; the other profiles by their parent), answers
-- every agent-state request with the agent-state event, also when the state stays, and repeats not-ready when a call ends;
-- such an event can also come after the agent's next click.
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('CTISwitchSendsRepeatedAgentStatusEvents', 'true', '*', 'SIMULATOR', 'true', 'agent-state events that change nothing are ignored');
-- The profile SIMULATOR_GENESYS: the simulated switch on the Genesys voice state machine, whose behaviour handler
-- tells a call between two agents (call type internalCallType) from a customer's call, so the internal states run
-- (db/data-media.sql turns its open-media custom items on).
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('PARENT_PROFILE', 'DEFAULT', '*', 'SIMULATOR_GENESYS', 'true', '');
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('CTIProvider', 'genesys', '*', 'SIMULATOR_GENESYS', 'true', 'Genesys voice and open media');
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('CTISwitchSendsRepeatedAgentStatusEvents', 'true', '*', 'SIMULATOR_GENESYS', 'true', 'agent-state events that change nothing are ignored');
-- The profile SIMULATOR_OUTBOUND: the agent calls customers out (preview dialling: start, dial, disposition, start again).
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('PARENT_PROFILE', 'SIMULATOR_GENESYS', '*', 'SIMULATOR_OUTBOUND', 'true', '');
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('CTICallMode', 'Outbound', '*', 'SIMULATOR_OUTBOUND', 'true', 'outbound calls');
-- The not-ready reason codes an agent chooses from (CTI portlet's busy, dial list popup's busy list).
INSERT INTO BUSYREASONCODES (CODE, NAME, DESCRIPTION) VALUES ('1', 'Break', 'Short break');
INSERT INTO BUSYREASONCODES (CODE, NAME, DESCRIPTION) VALUES ('2', 'Lunch', 'Lunch break');
INSERT INTO BUSYREASONCODES (CODE, NAME, DESCRIPTION) VALUES ('3', 'Training', 'Training session');
-- The dial list's privilege, AgentRole's (of db/data.sql), and its address book (transfer type Standard: dial,
-- consult, transfer; Connect: the connect step of a transfer).
INSERT INTO Privilege (NAME) VALUES ('CTIDialList');
INSERT INTO Role_Privilege (ROLE_ID, PRIVILEGE_ID, ENABLED) SELECT r.ROLE_ID, p.PRIVILEGE_ID, TRUE FROM Role r, Privilege p WHERE r.NAME = 'AgentRole' AND p.NAME = 'CTIDialList';
INSERT INTO TRANSFERNUMBERS (TRANSFERNUMBER, NAME, DESCRIPTION, USEACCESSCODE, TRANSFERTYPE, PRIVILEGE_ID, FILTER1, FILTER2) SELECT '5550199', 'Billing', 'Billing desk', 'false', 'Standard', PRIVILEGE_ID, '*', '*' FROM Privilege WHERE NAME = 'CTIDialList';
INSERT INTO TRANSFERNUMBERS (TRANSFERNUMBER, NAME, DESCRIPTION, USEACCESSCODE, TRANSFERTYPE, PRIVILEGE_ID, FILTER1, FILTER2) SELECT '1002', 'agent2', 'Agent agent2', 'false', 'Standard', PRIVILEGE_ID, '*', '*' FROM Privilege WHERE NAME = 'CTIDialList';
INSERT INTO TRANSFERNUMBERS (TRANSFERNUMBER, NAME, DESCRIPTION, USEACCESSCODE, TRANSFERTYPE, PRIVILEGE_ID, FILTER1, FILTER2) SELECT '5550300', 'Support', 'Support line', 'false', 'Connect', PRIVILEGE_ID, '*', '*' FROM Privilege WHERE NAME = 'CTIDialList';
-- The simulated switch reports its telephony link going down and up: the agent goes on by hand and then resyncs.
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('CTIEnableReconnect', 'true', '*', 'SIMULATOR', 'true', 'resync after the telephony link comes back');
-- The profile SIMULATOR_SEMIMANUAL: the agent works by hand until it logs in to the CTI (CTI portlet's doLogin).
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('PARENT_PROFILE', 'SIMULATOR', '*', 'SIMULATOR_SEMIMANUAL', 'true', '');
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('CTISeparateLogin', 'true', '*', 'SIMULATOR_SEMIMANUAL', 'true', 'separate CTI login');
