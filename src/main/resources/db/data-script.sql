-- Start data of the call script: the script of the number called (RTN, the call's DNIS) and its address
-- (<CurrentInstance> is this program), and the side-by-side (JIM) layout of the external script with its pages.
INSERT INTO SCRIPTMAPPING (SCRIPTID, CONTEXTPATH) VALUES ('SALES', '<CurrentInstance>/SYSTEM/flows/Controller.jpf?callerId=8000');
INSERT INTO RTNMAPPING (PROJECTID, RTN, SCRIPTID) VALUES ('*', '8000', 'SALES');
INSERT INTO JIMConfig (NAME, VALUE) VALUES ('SideBySideEnabled', 'true');
INSERT INTO JIMConfig (NAME, VALUE) VALUES ('SideBySideLayout', 'Vertical');
INSERT INTO JIMConfig (NAME, VALUE) VALUES ('ExternalScriptAreaCollapsible', 'true');
INSERT INTO JIMConfig (NAME, VALUE) VALUES ('ExternalScriptAreaWidth', '60%');
INSERT INTO JIMConfig (NAME, VALUE) VALUES ('ExternalScriptAreaCollapsedWidth', '5%');
INSERT INTO pagemapping (PAGEID, CONTEXTPATH) VALUES ('scriptStartPage', 'SYSTEM/flows/Controller.jpf');
INSERT INTO pagemapping (PAGEID, CONTEXTPATH) VALUES ('missingMappingPage', 'SYSTEM/resources/jsp/missingScript.jsp');
INSERT INTO pagemapping (PAGEID, CONTEXTPATH) VALUES ('collapsedExternalScriptDisplayPage', 'SYSTEM/resources/jsp/empty.jsp');
INSERT INTO pagemapping (PAGEID, CONTEXTPATH) VALUES ('horizontalExternalScriptDisplayPage', 'SYSTEM/resources/jsp/empty.jsp');
