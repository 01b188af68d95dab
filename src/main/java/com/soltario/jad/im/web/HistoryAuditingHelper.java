/*
 * Records chat conversations through the auditing manager. startConversation creates a Chat
 * process under the current agent session and keeps it in an in-memory map,
 * addMessageToConversation attaches message actions to that kept process, and endConversation
 * stamps its end time and drops it from the map. Messages or an end for a pair with no started
 * conversation are ignored. setConfiguration must be called before any of these methods, and
 * setAuditingManager before any call made with auditing on. The Initiator and Recipient parameter
 * names match those the history DAO queries on.
 */
package com.soltario.jad.im.web;

import SYSTEM.global.managers.AuditingManager;

import com.soltario.jad.auditing.AuditingConstants;
import com.soltario.jad.auditing.AuditingConstants.AuditingErrors;
import com.soltario.jad.auditing.config.AuditingConfiguration;
import com.soltario.jad.auditing.entity.Action;
import com.soltario.jad.auditing.entity.AgentSession;
import com.soltario.jad.auditing.entity.Process;
import com.soltario.logging.LogWrapper;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 *	Class used to audit chat conversations and their messages
 */
public class HistoryAuditingHelper implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so after deserialization both are null until the setters run again.
	 */
	private transient AuditingConfiguration configuration;
	private transient AuditingManager auditingManager;

	/**
	 * Keyed by "initiator_recipient" in the order given to startConversation; this map is
	 * serialized with the helper.
	 */
	private Map <String, Process> currentConversations = new HashMap<String, Process>();

	/**
	 * Method add new chat process to DB
	 * @param initiator
	 * @param recipient
	 */
	public void startConversation(String initiator, String recipient){
		
		// With auditing or the chat point off nothing is stored, so later end and message calls
		// for this pair find no conversation and do nothing.
		if (!configuration.isAuditingEnabled() || 
				!configuration.isAuditingPointEnabled(AuditingConstants.AuditingPoint.CHAT))
		{
			return;
		}
		
		LogWrapper.debug("#### Start process conversation for user:" + initiator);
		AgentSession session = auditingManager.getAgentSession();
		Process conversationProcess = session.addProcess(AuditingConstants.AuditingPoint.CHAT.getPointName());
		conversationProcess.addProcessParam("Initiator", initiator);
		conversationProcess.addProcessParam("Recipient", recipient);
		String key = initiator + "_" + recipient;
		// Stored before the audit call, so a failed audit still leaves the conversation open for
		// messages and an end; starting the same pair again replaces the earlier process.
		currentConversations.put(key, conversationProcess);
		try{
			auditingManager.audit(conversationProcess);
			LogWrapper.debug("#### put in db process conversation for user:" + initiator);
		} catch (Exception e){
			LogWrapper.error(AuditingErrors.PROCESS_AUDIT_ERR.getErrorCode(), 
					new Object[] { conversationProcess.getName()}); 
			LogWrapper.error(e);
		}
	}
	
	/**
	 * Methos set end time to saved chat process in DB
	 * @param initiator
	 * @param recipient
	 */
	public void endConversation(String initiator, String recipient){
		
		if (!configuration.isAuditingEnabled() || 
				!configuration.isAuditingPointEnabled(AuditingConstants.AuditingPoint.CHAT))
		{
			return;
		}
		
		LogWrapper.debug("#### End process conversation for user:" + initiator);
		

		// Either participant order finds the conversation.
		String key = getConversationKey(initiator, recipient);
		Process stratConversationProcess = currentConversations.get(key);
		if(stratConversationProcess != null){
			stratConversationProcess.setEnd(new Timestamp(new Date().getTime()));
			// Removed before auditing, so if the end audit fails the error is logged but the pair
			// is no longer tracked.
			currentConversations.remove(key);
			try{
				auditingManager.audit(stratConversationProcess);
				LogWrapper.debug("#### put in db end of process conversation for user:" + initiator);
			} catch (Exception e){
				LogWrapper.error(AuditingErrors.PROCESS_AUDIT_ERR.getErrorCode(), 
						new Object[] { stratConversationProcess.getName()}); 
				LogWrapper.error(e);
			}
		}
	}
	
	/**
	 * Methods add new chat massage to opened session
	 * @param initiator
	 * @param recipient
	 */
	public void addMessageToConversation(String initiator, String recipient, String message, String sender) {

		// Gated on the CHAT_MESSAGE point, separate from CHAT, so messages can be off while
		// conversations are still recorded.
		if (!configuration.isAuditingEnabled() || 
				!configuration.isAuditingPointEnabled(AuditingConstants.AuditingPoint.CHAT_MESSAGE))
		{
			return;
		}

		LogWrapper.debug("#### add Message To Conversation for user:" + initiator);


		String key = getConversationKey(initiator, recipient);
		Process conversationProcess = currentConversations.get(key);
		if(conversationProcess != null){
			Action action = conversationProcess.addAction(AuditingConstants.AuditingPoint.CHAT_MESSAGE.getPointName());
			action.addActionParam("MsgContent", message);
			action.addActionParam("MsgSender", sender);
			try{
				auditingManager.audit(action);
				LogWrapper.debug("#### put in db action Chat Message for user:" + initiator);
			} catch (Exception e){
				LogWrapper.error(AuditingErrors.ACTION_AUDIT_ERR.getErrorCode(), 
						new Object[] { action.getName() });
				LogWrapper.error(e);
			}
		}
	}

	/**
	 * A conversation started as ("a", "b") is stored under "a_b"; a lookup with ("b", "a") misses
	 * "b_a" and returns "a_b". When neither key exists the reversed key comes back and the map
	 * lookup gives null.
	 */
	private String getConversationKey(String initiator, String recipient) {
		if(currentConversations.containsKey(initiator + "_" + recipient))
			return initiator + "_" + recipient;
		else
			return recipient + "_" + initiator;
	}
	
	public void setConfiguration(AuditingConfiguration configuration) {
		this.configuration = configuration;
	}
	
	public void setAuditingManager(AuditingManager auditingManager) {
		this.auditingManager = auditingManager;
	}
}
