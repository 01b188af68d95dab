-- Tables of the JDBC code (com.soltario.jad.external.db.JFAPDataBaseAccess and others)
DROP TABLE IF EXISTS ACTIVE_USERS;
CREATE TABLE ACTIVE_USERS (ProjectId VARCHAR(100), AgentName VARCHAR(100), AgentId VARCHAR(100), TerminalId VARCHAR(100), SiteId VARCHAR(100), CreationTime BIGINT, SessionId VARCHAR(100));
