/*
 * Holds shared string keys and names: notification names in the nested PROJECT_NOTIFICATIONS
 * group, log4j logger names in LOGGERS, and session attribute keys, request and bean names and a
 * stack size at top level. Every field is implicitly public, static and final, and the nested
 * interfaces are implicitly public and static. Any class can read them through the interface name
 * without implementing it.
 */
package com.soltario.jad;

public interface JadConstants {

	/**
	 * Each value here is the same text as its constant's name. A notification string seen in a log
	 * or message therefore maps back to the constant directly.
	 */
	interface PROJECT_NOTIFICATIONS {
		
		String LOGIN                            = "LOGIN";
		String LOAD_INBOUND_SCRIPT              = "LOAD_INBOUND_SCRIPT";
		String LOAD_OUTBOUND_SCRIPT             = "LOAD_OUTBOUND_SCRIPT"; 
		
		String UNLOAD_SCRIPT                    = "UNLOAD_SCRIPT";
		
		/**
		 * Business and internal calls get separate START_, END_, INCOMING_ and OUTGOING_ names.
		 * Code that handles one kind must check the matching names for that kind.
		 */
		String START_BUSINESS_CALL              = "START_BUSINESS_CALL";
		String START_INTERNAL_CALL              = "START_INTERNAL_CALL";
		                                        
		String END_BUSINESS_CALL                = "END_BUSINESS_CALL";
		String END_INTERNAL_CALL                = "END_INTERNAL_CALL";
		                                        
		String QUEUE_VOICE_EVENT           	    = "QUEUE_VOICE_EVENT";
		String QUEUE_MEDIA_EVENT           	    = "QUEUE_MEDIA_EVENT";
		String INCOMING_BUSINESS_CALL           = "INCOMING_BUSINESS_CALL";
		String INCOMING_INTERNAL_CALL           = "INCOMING_INTERNAL_CALL";
		String OUTGOING_BUSINESS_CALL           = "OUTGOING_BUSINESS_CALL";
		String OUTGOING_INTERNAL_CALL           = "OUTGOING_INTERNAL_CALL";
		
		String START_DISPOSITION                = "START_DISPOSITION";
		String END_DISPOSITION                  = "END_DISPOSITION";
		
		String START_MANUAL_CALL                = "START_MANUAL_CALL";
		String END_MANUAL_CALL                  = "END_MANUAL_CALL"; 
		                                        
		String TRANSFERABLE_DATA_RECEIVED       = "TRANSFERABLE_DATA_RECEIVED"; 
		                                        
		String RESYNC_STATUS_UPDATED            = "RESYNC_STATUS_UPDATED";
		                                        
		String INCOMING_CUSTOM_ITEM 			  = "INCOMING_CUSTOM_ITEM";
		String START_CUSTOM_ITEM                = "START_CUSTOM_ITEM";
		String CUSTOM_ITEM_DONE                 = "CUSTOM_ITEM_DONE";
		                                        
		String RUNNING_CTI_OPERATION            = "RUNNING_CTI_OPERATION";
		String CTI_SM_PROCESSING_EVENT          = "CTI_SM_PROCESSING_EVENT";
		String CTI_CLIENT_STATE_CHANGED         = "CTI_CLIENT_STATE_CHANGED";
		String CTI_SM_STATE_CHANGED             = "CTI_SM_STATE_CHANGED";
		               
	    /**
	     * Request for a snapshot; answered via the {@link #SNAPSHOT_REPLY} notification.
	     */
	    String SNAPSHOT_REQUEST					= "SNAPSHOT_REQUEST";
	    /**
	     * Reply to the {@link #SNAPSHOT_REQUEST} notification.
	     */
	    String SNAPSHOT_REPLY					= "SNAPSHOT_REPLY";    
	    
	    String SMT_START = "SMT_START";
	    
	    String SMT_STOP = "SMT_STOP";
	    
	    String CALL_SCOPE_START="CALL_SCOPE_START";

	    /**
	     * Counterpart of the CALL_SCOPE_START event.
	     */
	    String CALL_SCOPE_END="CALL_SCOPE_END";

	    String MEDIA_ITEM_ACCEPTED="MEDIA_ITEM_ACCEPTED";
	    
	    String CUSTOMER_INFO_LOADED="CUSTOMER_INFO_LOADED";
	    
	}

	interface LOGGERS{
		/**
		 * Dot-separated log4j names form a hierarchy. The CTI, CTIGateway and SCRIPT loggers
		 * inherit levels and appenders configured for "Soltario.Debug.JFAP". The ADMIN logger sits
		 * under "Soltario.Admin" instead.
		 */
		String JAD_CTI_GATEWAY_LOG_NAME = "Soltario.Debug.JFAP.CTIGateway";
		String JAD_CTI_LOG_NAME = "Soltario.Debug.JFAP.CTI";
		/**
		 * CacheManager builds its logger from this same literal rather than from this constant.
		 * Changing the value here leaves that logger where it is.
		 */
		String JAD_JFAP_LOG_NAME =  "Soltario.Debug.JFAP";
		String JAD_JFAP_ADMIN_LOG_NAME =  "Soltario.Admin.JFAP.ADMIN";
		String JAD_JFAP_SCRIPT_LOG_NAME =  "Soltario.Debug.JFAP.SCRIPT";
	}

	/**
	 * attribute holding the navigation stack
	 */
	static final String JAD_NAVIGATION_STACK_SESSION_PARAM =  "JadNavigationStack";
	static final String JAD_RUNNING_MODE =  "Mode";
	static final String JAD_SM_TEST = "SMT";
	static final String JAD_SM_TEST_MANUAL_MODE = "Manual";
	static final String JAD_MACHINE_NAME =  "MachineName";
	static final String JAD_SWITCH_TYPE =  "SwitchType";
	/**
	 * The URL for the profile of the CTI server
	 */
	static final String CTI_PROFILE_URL_KEY = "CTIProfile";
	/**
	 * Prefix of request parameters.
	 */
	static final String JAD_REQUEST_PREFIX =  "jad.request.param.";
	/**
	 * The value begins with a space character. An equality test against it matches only if the
	 * compared text keeps that leading space.
	 */
	static final String JAD_CONTINUE_TRACK =  " __JAD_CONTINUE_TRACK__";
	/**
	 * defines the maximal size of the navigation stack
	 */
	static final int STACK_SIZE =  10;
	
	/**
	 * No modifiers are written, but as an interface field it is still public, static and final.
	 */
	String JAD_LAST_ALLOW 		= "__JFAP_LICENSE_LASTALLOW__";
	
	static final String PUSH_TOPIC_NAME_ATT = "___pushTopicName___";
	static final String JMS_FACTORY_JNDI_BEAN_NAME = "jmsFactoryJndiName";
	static final String DEFAULT_PUSH_TOPIC_BEAN_NAME = "topicJndiName";
	static final String JAD_JDBC_JNDI_BEAN_NAME = "dataSourceJndiName";
	static final String PUSH_REQUEST_NAME 			= "___PUSH_REQUEST___";
	static final String PUSH_IS_DISABLED 			= "___JAD_NO_PUSH___";

	static final String CURRENT_INSTANCE = "CurrentInstance";
	/**
	 * This is built from CURRENT_INSTANCE and evaluates to "<CurrentInstance>". Both operands are
	 * constants, so the whole value is a compile-time constant and is inlined where it is used.
	 */
	static final String CURRENT_INSTANCE_PREFIX = "<"+CURRENT_INSTANCE+">";
	
	/**
	 * This key is used to store the current VoiceOperationProxy in the session
	 */
	static final String VOICE_OPERATION_PROXY_SESSION_KEY="___JAD_VOICE_OPERATION_PROXY___";
	static final String VOICE_INFORMATION_SESSION_KEY="___JAD_VOICE_INFORMATION____";
	static final String AGENT_INFORMATION_SESSION_KEY="___JAD_AGENT_INFORMATION____";
	
	/**
	 * Key of the session attribute for a duplicate login.
	 */
	static final String JAD_DUPLICATE_SESSION_KEY = "jad.duplicate.login";
}
