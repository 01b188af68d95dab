/*
 * Lists the attribute names of a conversation record; each constant's name() gives its exact
 * spelling.
 */
package com.soltario.jad.conversationHistory.result;

public enum ConversationResultAttributeName {
	customerId, conversationId, interactionId, agentId, state, lastEventDatetime, createDateTime, establishedDateTime, suspendToDateTime, suspendReason, closedDateTime, completionStatus, toAddress, fromAddress, subject, displayname, serverInstanceType
}
