-- Start data of CTI (CTI_SETTINGS: NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS; project '*' is every project).
-- The DEFAULT profile (CTIProvider "manual", from db/data.sql) keeps the recently dialled numbers of each agent.
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('CTISetNumberOfRecentlyDialedNumbers', '10', '*', 'DEFAULT', 'true', 'recently dialled numbers kept per agent');
-- The profile SIMULATOR drives the phone through the CTI gateway (the simulated switch of stubs/) on the
-- provider's voice state machine; an agent chooses it with the cookie CTIProfile=SIMULATOR, or by the
-- CTIProfile of the agent's CTI_AGENT row. Its other settings come from DEFAULT (PARENT_PROFILE).
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('PARENT_PROFILE', 'DEFAULT', '*', 'SIMULATOR', 'true', '');
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('CTIProvider', 'ctc', '*', 'SIMULATOR', 'true', 'the gateway wrapper and voice state machine');
-- The call script is not shown beside a JIM workflow (JIMWorkflowManagerImpl, asked when a call's script loads).
INSERT INTO JIMConfig (NAME, VALUE) VALUES ('SideBySideEnabled', 'false');
-- A transfer (CTI portlet's "transfer") is a cold one: the call goes on at once to the number.
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('CTIDefaultTransferType', 'Cold', '*', 'SIMULATOR', 'true', 'transfer type of the transfer button');
-- The profile SIMULATOR_GENESYS: the simulated switch on the Genesys voice state machine, whose behaviour handler
-- tells a call between two agents (call type internalCallType) from a customer's call, so the internal states run.
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('PARENT_PROFILE', 'SIMULATOR', '*', 'SIMULATOR_GENESYS', 'true', '');
INSERT INTO CTI_SETTINGS (NAME, VALUE, PROJECT, PROFILE, ACTIVE, COMMENTS) VALUES ('CTIProvider', 'genesys', '*', 'SIMULATOR_GENESYS', 'true', 'the gateway wrapper and voice state machine');
