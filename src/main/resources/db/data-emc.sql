-- The EMC contact-centre database, stand-in on the project's database: the contacts of the directory
-- search (DefaultContactsDAO), the conversations of the conversation history and the work codes that
-- agents give interactions, with the four EMC procedures (Java functions of stubs/emc/db).
-- The names keep their case, as in EMC: the JDBC code reads the contact columns by these names; names and
-- addresses compare without case, as in EMC.
DROP TABLE IF EXISTS "Contacts";
CREATE TABLE "Contacts" ("ContactId" VARCHAR(36) PRIMARY KEY, "FirstName" VARCHAR_IGNORECASE(100), "LastName" VARCHAR_IGNORECASE(100), "EmailAddress" VARCHAR_IGNORECASE(255), "HomePhone" VARCHAR(50), "MobilePhone" VARCHAR(50), "BusinessPhone" VARCHAR(50));

DROP TABLE IF EXISTS "Conversations";
CREATE TABLE "Conversations" ("ConversationId" VARCHAR(36) PRIMARY KEY, "InteractionId" VARCHAR(100), "AgentId" VARCHAR(100), "CustomerId" VARCHAR(36), "DisplayName" VARCHAR(255), "FromAddress" VARCHAR(255), "ToAddress" VARCHAR(255), "Subject" VARCHAR(255), "State" INT, "CompletionStatus" VARCHAR(50), "SuspendReason" VARCHAR(255), "ServerInstanceType" VARCHAR(20), "CreateDateTime" TIMESTAMP, "EstablishedDateTime" TIMESTAMP, "LastEventDateTime" TIMESTAMP, "ClosedDateTime" TIMESTAMP, "SuspendToDateTime" TIMESTAMP);

DROP TABLE IF EXISTS "WorkCodes";
CREATE TABLE "WorkCodes" ("WorkCodeId" BIGINT AUTO_INCREMENT PRIMARY KEY, "InteractionId" VARCHAR(100), "ServerInstanceId" VARCHAR(100), "ServerInstanceType" VARCHAR(20), "EventFiredDateTime" TIMESTAMP, "Key" VARCHAR(255), "Topic" VARCHAR(255), "Value" VARCHAR(4000), "AgentId" VARCHAR(100));

DROP ALIAS IF EXISTS StoreWorkCode;
CREATE ALIAS StoreWorkCode FOR "emc.db.EMCStoredProcedures.storeWorkCode";
DROP ALIAS IF EXISTS GetConversationHistory;
CREATE ALIAS GetConversationHistory FOR "emc.db.EMCStoredProcedures.getConversationHistory";
DROP ALIAS IF EXISTS FindContactsFromName;
CREATE ALIAS FindContactsFromName FOR "emc.db.EMCStoredProcedures.findContactsFromName";
DROP ALIAS IF EXISTS FindContactsFromAddress;
CREATE ALIAS FindContactsFromAddress FOR "emc.db.EMCStoredProcedures.findContactsFromAddress";

-- Customers of the tries
INSERT INTO "Contacts" VALUES ('C-1001', 'John', 'Smith', 'john.smith@example.com', '+1 555 0101', '+1 555 0102', '+1 555 0103');
INSERT INTO "Contacts" VALUES ('C-1002', 'Mary', 'Johnson', 'mary.johnson@example.com', '+1 555 0201', '+1 555 0202', NULL);
INSERT INTO "Contacts" VALUES ('C-1003', 'Peter', 'Smithers', 'peter.smithers@example.com', NULL, '+1 555 0302', '+1 555 0303');

INSERT INTO "Conversations" VALUES ('CV-2001', 'I-2001', 'agent1', 'C-1001', 'John Smith', 'john.smith@example.com', 'support@example.com', 'Order status', 3, 'Completed', NULL, 'email', DATEADD('DAY', -2, CURRENT_TIMESTAMP), DATEADD('DAY', -2, CURRENT_TIMESTAMP), DATEADD('DAY', -2, CURRENT_TIMESTAMP), DATEADD('DAY', -2, CURRENT_TIMESTAMP), NULL);
INSERT INTO "Conversations" VALUES ('CV-2002', 'I-2002', 'agent1', 'C-1002', 'Mary Johnson', '+1 555 0201', '100', 'Billing question', 3, 'Completed', NULL, 'voice', DATEADD('DAY', -40, CURRENT_TIMESTAMP), DATEADD('DAY', -40, CURRENT_TIMESTAMP), DATEADD('DAY', -40, CURRENT_TIMESTAMP), DATEADD('DAY', -40, CURRENT_TIMESTAMP), NULL);
INSERT INTO "Conversations" VALUES ('CV-2003', 'I-2003', 'agent2', 'C-1001', 'John Smith', '+1 555 0101', '8000', 'Delivery date', 3, 'Completed', NULL, 'voice', DATEADD('HOUR', -5, CURRENT_TIMESTAMP), DATEADD('HOUR', -5, CURRENT_TIMESTAMP), DATEADD('HOUR', -5, CURRENT_TIMESTAMP), DATEADD('HOUR', -5, CURRENT_TIMESTAMP), NULL);
