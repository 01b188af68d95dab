-- Start data of the wrap-up (disposition) codes that the agent picks after a call
-- (/rest/agentDisposition/*.json): two first-level codes, with codes under them.
INSERT INTO DispositionCode (CODE, DISPLAY_VALUE, PARENT_CODE) VALUES ('SALE', 'Sale', NULL);
INSERT INTO DispositionCode (CODE, DISPLAY_VALUE, PARENT_CODE) VALUES ('COMPLAINT', 'Complaint', NULL);
INSERT INTO DispositionCode (CODE, DISPLAY_VALUE, PARENT_CODE) VALUES ('SALE_NEW', 'New contract', 'SALE');
INSERT INTO DispositionCode (CODE, DISPLAY_VALUE, PARENT_CODE) VALUES ('SALE_UP', 'Upgrade', 'SALE');
INSERT INTO DispositionCode (CODE, DISPLAY_VALUE, PARENT_CODE) VALUES ('COMPLAINT_BILL', 'Billing', 'COMPLAINT');
