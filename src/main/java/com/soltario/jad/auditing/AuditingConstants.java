package com.soltario.jad.auditing;

/**
 * The Interface AuditingConstants.
 */
public interface AuditingConstants {
	
	/** The Constant AUDITING. */
	public static final String AUDITING = "Auditing";

	/**
	 * The Enum InteractionType.
	 */
	public static enum InteractionType {
		
		/** The inbound. */
		INBOUND,
		/** The outbound. */
		OUTBOUND,
		/** The manual. */
		MANUAL,
		/** The internal. */
		INTERNAL,
		/** The custom item. */
		CUSTOM_ITEM
	}
	
	/**
	 * The Enum Auditor.
	 */
	public static enum Auditor {
		
		/** The db_ auditor. */
		DB_AUDITOR("DBAuditor", "DBAuditing");
		
		/** The auditor name. */
		private final String auditorName;
		
		/** The display name. */
		private final String displayName;
		
		/**
		 * Instantiates a new auditor.
		 *
		 * @param auditorName the auditor name
		 * @param displayName the display name
		 */
		Auditor(String auditorName, String displayName){
			// auditorName and displayName differ. AuditingConfigurationImpl builds this auditor's
			// on/off setting key as displayName + "Enabled", so DB_AUDITOR is read from
			// "DBAuditingEnabled". Renaming the display name changes which setting is read.
			this.auditorName = auditorName;
			this.displayName = displayName;
		}
		
		/**
		 * Gets the auditor name.
		 *
		 * @return the auditorName
		 */
		public String getAuditorName() {
			return auditorName;
		}

		/**
		 * Gets the display name.
		 *
		 * @return the displayName
		 */
		public String getDisplayName() {
			return displayName;
		}
	}
		
	/**
	 * The Enum AuditingPoint.
	 */
	public static enum AuditingPoint{
		
		/** The login_process. */
		LOGIN_PROCESS("Login"),
		
		/** The logout_process. */
		LOGOUT_PROCESS("Logout"),
		
		/** The load_script. */
		LOAD_SCRIPT("LoadScript"),
		
		/** The switch_tab. */
		SWITCH_TAB("SwitchTab"),
		
		/** The ready_clicked. */
		READY_CLICKED("Ready"),
		
		/** The resync_clicked. */
		RESYNC_CLICKED("Resync"),
		
		/** The busy_clicked. */
		BUSY_CLICKED("Busy"),
		
		/** The acw_clicked. */
		ACW_CLICKED("AfterCallWork"),
		
		/** The start_clicked. */
		START_CLICKED("Start"),
		
		/** The start_outbound_clicked. */
		START_OUTBOUND_CLICKED("StartOutbound"),
		
		/** The complete_transfer_clicked. */
		COMPLETE_TRANSFER_CLICKED("CompleteTransfer"),
		
		/** The return_call_clicked. */
		RETURN_CALL_CLICKED("ReturnCall"),
		
		/** The transfer_consult_clicked. */
		TRANSFER_CONSULT_CLICKED("TransferFromConsult"),
		
		/** The dial_clicked. */
		DIAL_CLICKED("Dial"),
		
		/** The cold_transfer_clicked. */
		COLD_TRANSFER_CLICKED("ColdTransfer"),
		
		/** The warm_transfer_clicked. */
		WARM_TRANSFER_CLICKED("WarmTransfer"),
		
		/** The handshake_transfer_clicked. */
		HANDSHAKE_TRANSFER_CLICKED("HandshakeTransfer"),
		
		/** The consult_clicked. */
		CONSULT_CLICKED("Consult"),
		
		/** The join_clicked. */
		JOIN_CLICKED("Join"),
		
		/** The off_hold_clicked. */
		OFF_HOLD_CLICKED("HoldOff"),
		
		/** The hold_clicked. */
		HOLD_CLICKED("Hold"),
		
		/** The answer_clicked. */
		ANSWER_CLICKED("Answer"),
		
		/** The end_clicked. */
		END_CLICKED("End"),
		
		/** The end_openmedia_clicked. */
		END_OPENMEDIA_CLICKED("EndOpenMedia"),
		
		/** The answer_openmedia_clicked. */
		ANSWER_OPENMEDIA_CLICKED("AnswerOpenMedia"),
		
		/** The start_disposition. */
		START_DISPOSITION("StartDisposition"),
		
		/** The end_disposition. */
		END_DISPOSITION("EndDisposition"),
		
		/** The handshake_transfer_connect_clicked. */
		HANDSHAKE_TRANSFER_CONNECT_CLICKED("HandshakeTransferConnect"),
		
		/** The warm_transfer_connect_clicked. */
		WARM_TRANSFER_CONNECT_CLICKED("WarmTransferConnect"),
		
		/** The chat. */
		CHAT("Chat"),
		
		/** The chat_message. */
		CHAT_MESSAGE("ChatMessage"),
		
		/** The add task to bpm. */
		BPM_ADD_TASK("AddTaskToBPM"),
		
		/** The customer search. */
		CUSTOMER_SEARCH("CustomerSearch"),
		
		/** The add task. */
		ADD_TASK("AddTask"),
		
		/** The update task. */
		UPDATE_TASK("UpdateTask"),
		
		/** The delete task. */
		DELETE_TASK("DeleteTask");
		
		/** The point name. */
		private final String pointName;
		
		/**
		 * Instantiates a new auditing point.
		 *
		 * @param pointName the point name
		 */
		AuditingPoint(String pointName){
			// AuditingConfigurationImpl matches pointName exactly (case-sensitive) against the
			// point names loaded from storage, then stores it lowercased. Two points whose names
			// differ only in case would share one enabled flag.
			this.pointName = pointName;
		}
		
		/**
		 * Gets the point name.
		 *
		 * @return the point name
		 */
		public String getPointName(){
			// Returns the name in its declared case, as used for the exact-case lookup. Callers
			// may still query with any case, because the enabled set holds lowercase names.
			return pointName;
		}
	}
	
	/**
	 * The Enum AuditingErrors.
	 */
	public static enum AuditingErrors{
		
		/** The setting_not_found. */
		SETTING_NOT_FOUND("ADT11000"),
		
		/** The point_not_found. */
		POINT_NOT_FOUND("ADT11001"),
		
		/** The action_parent_not_found. */
		ACTION_PARENT_NOT_FOUND("ADT11002"),
		
		/** The process_parent_not_found. */
		PROCESS_PARENT_NOT_FOUND("ADT11003"),
		
		/** The interaction_parent_not_found. */
		INTERACTION_PARENT_NOT_FOUND("ADT11004"),
		
		/** The action_audit_err. */
		ACTION_AUDIT_ERR("ADT11005"),
		
		/** The interaction_audit_err. */
		INTERACTION_AUDIT_ERR("ADT11006"),
		
		/** The process_audit_err. */
		PROCESS_AUDIT_ERR("ADT11007"),
		
		/** The session_audit_err. */
		SESSION_AUDIT_ERR("ADT11008"),
		
		/** The no_interaction_err. */
		NO_INTERACTION_ERR("ADT11009");

		/** The error code. */
		private final String errorCode;
		
		/**
		 * Instantiates a new auditing errors.
		 *
		 * @param errorCode the error code
		 */
		private AuditingErrors(String errorCode){
			// DBAuditor passes these codes as the first argument of LogWrapper.warn, with the
			// failing entity's name in the argument array (empty for interactions). Changing a
			// code changes what those log calls emit.
			this.errorCode = errorCode;
		}
		
		/**
		 * Gets the error code.
		 *
		 * @return the error code
		 */
		public String getErrorCode(){
			return this.errorCode;
		}
	}
	
	/**
	 * The Enum CtiEventAuditingParent.
	 */
	public static enum CtiEventAuditingParent{
		
		/** The agent_session. */
		AGENT_SESSION,
		
		/** The voice_interaction. */
		VOICE_INTERACTION,
		
		/** The custom_item_interaction. */
		CUSTOM_ITEM_INTERACTION;
	}
	
	/**
	 * The Enum InteractionParam.
	 */
	public static enum InteractionParam{
		
		/** The call_reason. */
		CALL_REASON("CallReason");
		
		/** The param name. */
		private final String paramName;
		
		/**
		 * Instantiates a new interaction param.
		 *
		 * @param paramName the param name
		 */
		InteractionParam(String paramName){
			// paramName is the external name of the parameter, e.g. CALL_REASON is "CallReason";
			// getParamName returns it unchanged.
			this.paramName = paramName;
		}

		/**
		 * Gets the param name.
		 *
		 * @return the param name
		 */
		public String getParamName() {
			return paramName;
		}
		
		
		
	}
}
