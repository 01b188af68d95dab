-- Start data of sessions and services (global settings that the session registration reads):
-- a second login of an agent offers the duplicate login form rather than ending the other session
-- at once, and the cookie named in the URLs of the sessions (.../InvocationService;JSESSIONID=<id>).
INSERT INTO GLOBAL_SETTINGS (Name, Value) VALUES ('OnDuplicateLogin_AutomaticallyAllowLogin', 'false');
INSERT INTO GLOBAL_SETTINGS (Name, Value) VALUES ('sessionCookieName', 'JSESSIONID');
