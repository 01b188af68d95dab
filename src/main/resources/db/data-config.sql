-- Start data of the configuration store: JADSettings clears its cache of CTI settings every 30 seconds, so a change
-- made through the CTI settings table (the MBean ...,Type=CTISettings) reaches the next CTI login.
INSERT INTO GLOBAL_SETTINGS (Name, Value, Description) VALUES ('CTISettingsTableRefreshInSec', '30', 'Seconds the CTI settings are cached');
-- Project variables (ProjectVariablesManagerImpl): the value of the current Environment, else of Common; a value whose
-- name holds "password" is stored enciphered (Encrypter, the development key): here "bpel-secret".
INSERT INTO GLOBAL_SETTINGS (Name, Value, Description) VALUES ('Environment', 'Development', 'The environment of the project variables');
INSERT INTO Configuration (NAME, ENVIRONMENT, VALUE) VALUES ('WORKFLOW_SERVER_URL', 'Common', 'http://localhost:8080/active-bpel');
INSERT INTO Configuration (NAME, ENVIRONMENT, VALUE) VALUES ('WORKFLOW_SERVER_URL', 'Development', 'http://localhost:8080/active-bpel-dev');
INSERT INTO Configuration (NAME, ENVIRONMENT, VALUE) VALUES ('WORKFLOW_SERVER_PASSWORD', 'Common', 'Qr4eTmWd4dmyPHP/Ni9ghcuBGYL/i0OJtG3ZUcsNwLklvHi2FyNR');
