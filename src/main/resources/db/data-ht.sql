-- Start data of the human tasks: where the WSDL of each task type lies in the task server's catalog
-- (/active-bpel/catalog/project_-c-_/ of the stand-in, src/main/webapp/active-bpel/...).
INSERT INTO HT_TASKS_LOCATIONS (PROJECT_ID, TASK_NAME, TASK_LOCATION) VALUES ('', 'approveLoan', 'loan/wsdl/loanApproval.wsdl');
