-- Start data of authorisation (AuthorizationProvider, RapJsonController, the visibility conditions of menus.xml and
-- toolbar.xml); it adds to the users, groups and roles of data.sql, which runs first.
-- The privilege MenuBarItemHelp (the Help menu) is SupervisorRole's only; TabMessageBoard is a privilege of both
-- roles, permitted (ENABLED) for SupervisorRole and not for AgentRole.
INSERT INTO Privilege (NAME) VALUES ('MenuBarItemHelp');
INSERT INTO Privilege (NAME) VALUES ('TabMessageBoard');
INSERT INTO Role_Privilege (ROLE_ID, PRIVILEGE_ID, ENABLED) SELECT r.ROLE_ID, p.PRIVILEGE_ID, TRUE FROM Role r, Privilege p WHERE r.NAME = 'SupervisorRole' AND p.NAME IN ('MenuBarItemHelp', 'TabMessageBoard');
INSERT INTO Role_Privilege (ROLE_ID, PRIVILEGE_ID, ENABLED) SELECT r.ROLE_ID, p.PRIVILEGE_ID, FALSE FROM Role r, Privilege p WHERE r.NAME = 'AgentRole' AND p.NAME = 'TabMessageBoard';
-- Skills of the groups; the agents of AgentGroup are peers of one another, and SupervisorGroup is AgentGroup's experts group.
INSERT INTO Skill (SKILL_KEY) VALUES ('English');
MERGE INTO Skill (SKILL_KEY) KEY (SKILL_KEY) VALUES ('Billing');
INSERT INTO Group_Skill (GROUP_ID, SKILL_ID) SELECT g.GROUP_ID, s.SKILL_ID FROM "Group" g, Skill s WHERE g.NAME = 'AgentGroup' AND s.SKILL_KEY = 'English';
INSERT INTO Group_Skill (GROUP_ID, SKILL_ID) SELECT g.GROUP_ID, s.SKILL_ID FROM "Group" g, Skill s WHERE g.NAME = 'SupervisorGroup';
INSERT INTO Group_Peer (GROUP_ID, PEER_GROUP_ID) SELECT g.GROUP_ID, g.GROUP_ID FROM "Group" g WHERE g.NAME = 'AgentGroup';
INSERT INTO Group_Expert (GROUP_ID, EXPERT_GROUP_ID) SELECT g.GROUP_ID, e.GROUP_ID FROM "Group" g, "Group" e WHERE g.NAME = 'AgentGroup' AND e.NAME = 'SupervisorGroup';
