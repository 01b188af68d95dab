-- Start data of the configuration store: JADSettings clears its cache of CTI settings every 30 seconds, so a change
-- made through the CTI settings table (the MBean ...,Type=CTISettings) reaches the next CTI login.
INSERT INTO GLOBAL_SETTINGS (Name, Value, Description) VALUES ('CTISettingsTableRefreshInSec', '30', 'Seconds the CTI settings are cached');
-- Project variables (ProjectVariablesManagerImpl): the value of the current Environment, else of Common; a value whose
-- name holds "password" is stored enciphered (Encrypter, the development key): here "bpel-secret".
INSERT INTO GLOBAL_SETTINGS (Name, Value, Description) VALUES ('Environment', 'Development', 'The environment of the project variables');
INSERT INTO Configuration (NAME, ENVIRONMENT, VALUE) VALUES ('WORKFLOW_SERVER_URL', 'Common', 'http://localhost:8080/active-bpel');
INSERT INTO Configuration (NAME, ENVIRONMENT, VALUE) VALUES ('WORKFLOW_SERVER_URL', 'Development', 'http://localhost:8080/active-bpel-dev');
INSERT INTO Configuration (NAME, ENVIRONMENT, VALUE) VALUES ('WORKFLOW_SERVER_PASSWORD', 'Common', 'Qr4eTmWd4dmyPHP/Ni9ghcuBGYL/i0OJtG3ZUcsNwLklvHi2FyNR');
-- Registries: the distributed (WinFuse) services of each project (IntegrationManager.getWinFuseServices), the context
-- root and layout of a product by site and role (JobMapping), and the WSDL of each human task (HT_TASKS_LOCATIONS).
INSERT INTO winfuse_distributed_services (ProjectId, ServiceId, ServiceUrl) VALUES ('', 'CustomerService', 'http://localhost:8080/services/customer');
INSERT INTO winfuse_distributed_services (ProjectId, ServiceId, ServiceUrl) VALUES ('', 'BillingService', 'http://localhost:8080/services/billing');
INSERT INTO winfuse_distributed_services (ProjectId, ServiceId, ServiceUrl) VALUES ('Sales', 'CustomerService', 'http://localhost:8080/sales/customer');
INSERT INTO JobMapping (PRODUCT, SITE, ROLE, CONTEXTROOT, LAYOUT) VALUES ('JAD', 'HQ', 'AgentRole', '/', 'default');
INSERT INTO JobMapping (PRODUCT, SITE, ROLE, CONTEXTROOT, LAYOUT) VALUES ('JAD', 'HQ', 'SupervisorRole', '/', 'supervisor');
INSERT INTO HT_TASKS_LOCATIONS (PROJECT_ID, TASK_NAME, TASK_LOCATION) VALUES ('', 'ApproveRefund', 'http://localhost:8080/active-bpel/catalog/project_-c-_/ApproveRefund.wsdl');
