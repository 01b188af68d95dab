-- Start data of instant messaging (ContactListManager, XMPPClientProvider, the XMPP server's host xmppserver.XMPPServerHost).
-- The XMPP server: its domain and port (InstantMessagingDAOImpl.getIMSettings), on this machine.
INSERT INTO InstantMessagingParameter (NAME, VALUE) VALUES ('ServerName', 'localhost');
INSERT INTO InstantMessagingParameter (NAME, VALUE) VALUES ('ServerPort', '5222');
-- The chat privileges (RAPConstants.Privileges): agents chat with favourite agents, peers, experts and supervisors;
-- the supervisor's role also with several at once (MultiChat).
MERGE INTO Privilege (NAME) KEY (NAME) VALUES ('AgentChat'), ('PeerChat'), ('ExpertChat'), ('SuperChat'), ('MultiChat');
INSERT INTO Role_Privilege (ROLE_ID, PRIVILEGE_ID, ENABLED) SELECT r.ROLE_ID, p.PRIVILEGE_ID, TRUE FROM Role r, Privilege p WHERE r.NAME = 'AgentRole' AND p.NAME IN ('AgentChat', 'PeerChat', 'ExpertChat', 'SuperChat');
INSERT INTO Role_Privilege (ROLE_ID, PRIVILEGE_ID, ENABLED) SELECT r.ROLE_ID, p.PRIVILEGE_ID, TRUE FROM Role r, Privilege p WHERE r.NAME = 'SupervisorRole' AND p.NAME = 'MultiChat';
-- The agents of AgentGroup are each other's peers (Group_Peer, db/data-rap.sql); ExpertGroup is AgentGroup's experts too (Group_Expert,
-- skill Billing), whose agent is expert1 (password expert1, enciphered like the passwords of db/data.sql).
INSERT INTO User (NAME, PASSWORD, XMPP_REGISTERED) VALUES ('expert1', '891ccF+Gckn+WkfOHzBwY5610mzPYFgluMyoM5UK/zimEKI=', FALSE);
INSERT INTO "Group" (NAME, TYPE, GROUP_ORDER) VALUES ('ExpertGroup', NULL, 2);
INSERT INTO Group_Role (GROUP_ID, ROLE_ID) SELECT g.GROUP_ID, r.ROLE_ID FROM "Group" g, Role r WHERE g.NAME = 'ExpertGroup' AND r.NAME = 'AgentRole';
INSERT INTO Group_User (GROUP_ID, USER_ID) SELECT g.GROUP_ID, u.USER_ID FROM "Group" g, User u WHERE g.NAME = 'ExpertGroup' AND u.NAME = 'expert1';
INSERT INTO Group_Expert (GROUP_ID, EXPERT_GROUP_ID) SELECT g.GROUP_ID, e.GROUP_ID FROM "Group" g, "Group" e WHERE g.NAME = 'AgentGroup' AND e.NAME = 'ExpertGroup';
MERGE INTO Skill (SKILL_KEY) KEY (SKILL_KEY) VALUES ('Billing');
INSERT INTO Group_Skill (GROUP_ID, SKILL_ID) SELECT g.GROUP_ID, s.SKILL_ID FROM "Group" g, Skill s WHERE g.NAME = 'ExpertGroup' AND s.SKILL_KEY = 'Billing';
INSERT INTO CTI_AGENT (USERNAME, CTIPROFILE, EXTNUMBER, GROUPID, CTILOGINNAME, CTIPASSWORD, OUTBOUNDEXT, AGENTID) VALUES ('expert1', 'DEFAULT', '1003', NULL, 'expert1', NULL, NULL, 'expert1');
