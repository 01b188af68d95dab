package com.soltario.jad.cti.constants;

/**
 * The Interface CTIConstants.
 */
public interface CTIConstants {

	/**
	 * The Enum MEDIA_PARAMETERS.
	 */
	enum MEDIA_PARAMETERS {
		/**
		 * These strings are keys and keep their exact case and spacing, such as "workItemID",
		 * "CustomerName" and "Client Auto Text List Name". Read them through getParameter(),
		 * because name() returns a different spelling.
		 */
		CUSTOMER_IDENTIFIER("customerIdentifier"), CONTEXT_ID("contextId"), WORKITEM_ID("workItemID"), INTERACTION_ID(
				"interactionId"), CONTEXT_TYPE("contextType"), KEEP_ALIVE_INTERVAL("keepAliveInterval"), ATTACHMENTS(
				"attachments"), CLOSING_REASON("closingReason"), COMPLETION_STATUS("completionStatus"), CUSTOMER_NAME(
				"CustomerName"), RETRIEVED("retrieved"), CLIENT_AUTO_TEXT_LIST_NAME("Client Auto Text List Name"), CLIENT_WORK_CODE_LIST_NAME(
				"Client Work Code List Name"), CALLER("Caller"), WORK_ITEM_STATE("WorkItemState"), CREATED_ON(
				"CreatedOn");

		/** The parameter name. */
		private String parameter;

		/**
		 * Instantiates a new media parameter.
		 * 
		 * @param parameter
		 *            the parameter name
		 */
		private MEDIA_PARAMETERS(String parameter) {
			this.parameter = parameter;
		}

		/**
		 * @return the parameter name
		 */
		public String getParameter() {
			return this.parameter;
		}
	}

	/**
	 * The Enum EMAIL_PARAMETERS.
	 */
	enum EMAIL_PARAMETERS {
		/**
		 * These constants carry no string, so name() is the key itself. Renaming one, or changing
		 * the case of "BCC" or "Cc", changes the key that is read or written.
		 */
		To, Cc, BCC, From, Subject, Sent, HtmlBody, Command, IncludeOriginalMessage
	}

	/**
	 * The Enum EMC_SETTINGS.
	 */
	enum EMC_SETTINGS {
		/**
		 * Every default is a String, including ports and the trace flag, so callers must parse
		 * them. QueueMaxSize holds its own name as its default, not a number.
		 */
		XMLServerIP("10.90.17.120"), XMLServerPort("29096"), ServerIP("10.90.18.88"), ServerPort("29096"), ProxyIP(
				"localhost"), ProxyPort("29079"), SoltarioEMCGatewayIP("10.90.18.88"), SoltarioEMCGatewayPort("80"), SoltarioEMCGatewaySchema(
				"http"), EMCTrace("true"), EMCTraceFile("c:\\temp\\XMLClientTraceLog.txt"), PhantomCallUUI(
				"PHANTOM_CALL"), QueueMaxSize("QueueMaxSize");
		
		/** The default value. */
		String defaultValue;

		/**
		 * Instantiates a new EMC settings.
		 * 
		 * @param defaultValue
		 *            the default value
		 */
		private EMC_SETTINGS(String defaultValue) {
			this.defaultValue = defaultValue;
		}

		/**
		 * @return the defaultValue
		 */
		public String getDefaultValue() {
			return this.defaultValue;
		}

		/**
		 * @param defaultValue
		 *            the defaultValue to set
		 */
		public void setDefaultValue(String defaultValue) {
			// An enum constant exists once per class loader, so this call changes the default for
			// every user of that constant until it is set again. The field is also non-final and
			// package-private, so code in this package can assign it directly.
			this.defaultValue = defaultValue;
		}
	}

	/**
	 * The Enum VOICE_CUSTOMER_DATA.
	 */
	enum VOICE_CUSTOMER_DATA {
		/**
		 * The keys contain spaces and "(UTC)", so look them up with value(), not name().
		 */
		UCID("UCID"), CALLID("CallID"), CALLER_DN("Caller DN"), UUI("UUI"), COLLECTED_DIGITS("Collected Digits"), CALLED_DN(
				"Called DN"), DATE_TIME("DateTime(UTC)"), DEVICE_MONITORED("Device Monitored"), ALERTING_DN(
				"Alerting DN"), ALERTING_DEVICE_NAME("Alerting Device Name");

		/**
		 * The value.
		 */
		private String value;

		/**
		 * Instantiates a new voice customer data key.
		 * 
		 * @param value
		 *            the value
		 */
		private VOICE_CUSTOMER_DATA(String value) {
			this.value = value;
		}

		/**
		 * @return the value
		 */
		public String value() {
			return this.value;
		}

	}

	/**
	 * With no string field, the key here is name(), which gives "Hold" with a capital letter,
	 * unlike the lower-case "hold" of OPERATIONS.HOLD and STATE_HOLD.
	 */
	enum CALL_STATES {
		Hold
	}

	/**
	 * The Interface EMAIL.
	 */
	interface EMAIL {

		/** The TO. */
		String TO = "To";

		/** The CC. */
		String CC = "Cc";

		/** The FROM. */
		String FROM = "From";

		/** The DATE. */
		String DATE = "Date";

		/** The SUBJECT. */
		String SUBJECT = "Subject";

		/** The TEXT_BODY. */
		String TEXT_BODY = "TextBody";
	}

	/**
	 * The Interface CISCO_CONSTANTS.
	 */
	interface CISCO_CONSTANTS {

		/** The CTIOS_CALLVARIABLE1. */
		String CTIOS_CALLVARIABLE1 = "CTIOS_CALLVARIABLE1";

		/** The CTIOS_CALLVARIABLE2. */
		String CTIOS_CALLVARIABLE2 = "CTIOS_CALLVARIABLE2";

		/** The CTIOS_CALLVARIABLE3. */
		String CTIOS_CALLVARIABLE3 = "CTIOS_CALLVARIABLE3";

		/** The CTIOS_CALLVARIABLE4. */
		String CTIOS_CALLVARIABLE4 = "CTIOS_CALLVARIABLE4";

		/** The CTIOS_CALLVARIABLE5. */
		String CTIOS_CALLVARIABLE5 = "CTIOS_CALLVARIABLE5";

		/** The CTIOS_CALLVARIABLE6. */
		String CTIOS_CALLVARIABLE6 = "CTIOS_CALLVARIABLE6";

		/** The CTIOS_CALLVARIABLE7. */
		String CTIOS_CALLVARIABLE7 = "CTIOS_CALLVARIABLE7";

		/** The CTIOS_CALLVARIABLE8. */
		String CTIOS_CALLVARIABLE8 = "CTIOS_CALLVARIABLE8";

		/** The CTIOS_CALLVARIABLE9. */
		String CTIOS_CALLVARIABLE9 = "CTIOS_CALLVARIABLE9";

		/** The CTIOS_CALLVARIABLE10. */
		String CTIOS_CALLVARIABLE10 = "CTIOS_CALLVARIABLE10";

		/** The DIALED_NUMBER. */
		String DIALED_NUMBER = "DIALEDNUMBER";

		/** The CALLTYPE. */
		String CALLTYPE = "CALLTYPE";

		/** The WRAPUP_DATA. */
		String WRAPUP_DATA = "WRAPUP_DATA";

		/** The USER_TO_USER_INFO. */
		String USER_TO_USER_INFO = "USER_TO_USER_INFO";

		/** The LINETYPE. */
		String LINETYPE = "LINETYPE";

		/** The CED. */
		String CED = "CED";
	}

	/**
	 * The Interface CTI_TRANSFER_IMPL.
	 */
	interface CTI_TRANSFER_IMPL {

		/**
		 * These values start with a capital letter, unlike the all-lower-case names in
		 * CTI_PROVIDERS.
		 */
		String STANDARD = "Standard";
		String CONNECT = "Connect";

	}

	/**
	 * The Interface CTI_PROVIDERS.
	 */
	interface CTI_PROVIDERS {

		/** The CISCO. */
		String CISCO = "cisco";

		/** The GENESYS. */
		String GENESYS = "genesys";

		/** The AES. */
		String AES = "aes";

		/** The CTCONNECT. */
		String CTCONNECT = "ctconnect";

		/** The CTCONNECT_LEGACY. */
		String CTCONNECT_LEGACY = "ctc";

		/** The MANUAL. */
		String MANUAL = "manual";

		/** The EMC. */
		String EMC = "emc";
	}

	/**
	 * The Interface MEDIA_STATES.
	 */
	interface MEDIA_STATES {

		/** The LOGGED_IN. */
		String LOGGED_IN = "mediaLogin";

		/** The LOGGED_OUT. */
		String LOGGED_OUT = "mediaLogout";

		/** The NOT_READY. */
		String NOT_READY = "mediaNotReady";

		/** The READY. */
		String READY = "mediaReady";
	}

	/**
	 * The Interface MEDIA_OPERATIONS.
	 */
	interface MEDIA_OPERATIONS {

		/** The COMPLETE_MEDIA_ITEM. */
		String COMPLETE_MEDIA_ITEM = "completeWorkItem";

		/** The KEEP_ALIVE_WORK_ITEM. */
		String KEEP_ALIVE_WORK_ITEM = "keepAliveWorkItem";

		/** The OPEN_MEDIA_ACCEPT. */
		String OPEN_MEDIA_ACCEPT = "acceptOpenMedia";

		/** The OPEN_MEDIA_MARK_DONE. */
		String OPEN_MEDIA_MARK_DONE = "markDoneOpenMedia";

		/** The SET_MEDIA_STATUS. */
		String SET_MEDIA_STATUS = "setMediaStatus";

		/** The REJECT_EMAIL_MEDIA. */
		String REJECT_EMAIL_MEDIA = "rejectEmail";

		/** The MARK_DONE_EMAIL_MEDIA. */
		String MARK_DONE_EMAIL_MEDIA = "markDone";

		/** The ACCEPT_MEDIA_ITEM. */
		String ACCEPT_MEDIA_ITEM = "acceptWorkItem";

		/** The RESTORE_EMAIL_MEDIA. */
		String RESTORE_EMAIL_MEDIA = "restoreOriginalEmail";

		/** The SEND_EMAIL. */
		String SEND_EMAIL = "sendEmail";

		/** The RETRIEVE_MEDIA_ITEM. */
		String RETRIEVE_MEDIA_ITEM = "retrieveMediaItem";

		/** The SEND_CHAT_MESSAGE. */
		String SEND_CHAT_MESSAGE = "sendChatMessage";

		/** The ASSOCIATE_CUSTOMER. */
		String ASSOCIATE_CUSTOMER = "associateCustomer";
	}

	/**
	 * The Interface CHANNEL_TYPES.
	 */
	interface CHANNEL_TYPES {

		/** The VOICE. */
		String VOICE = "voice";

		/** The EMAIL. */
		String EMAIL = "email";

		/** The CHAT. */
		String CHAT = "chat";

		/** The WORK_ITEM. */
		String WORK_ITEM = "workitem";

		/** The CUSTOM_ITEM. */
		String CUSTOM_ITEM = "customItem";

		/** The MGR. */
		String MGR = "";
	}

	/**
	 * Indicates the state of an agent.
	 */
	interface AGENT_STATES {

		/** The Constant to represent a busy agent. */
		public static final String STATE_BUSY = "busy";

		/** The Constant to represent a logged in agent. */
		public static final String STATE_LOGGED_IN = "login";

		/** The Constant to represent a logged out agent. */
		public static final String STATE_LOGGED_OUT = "logout";

		/** The Constant to represent a not ready agent. */
		public static final String STATE_NOT_READY = "notready";

		/** The Constant to represent a ready agent. */
		public static final String STATE_READY = "ready";
		
		/**
		 * "preReady" is camel-case, while the other state strings here are all lower-case. A
		 * lower-cased input will therefore never equal it.
		 */
		public static final String STATE_PRE_READY = "preReady";

		/**
		 * The Constant to represent an agent with an unknown state.
		 */
		public static final String STATE_UNKNOWN = "unknown";

		/**
		 * The Constant to represent a ready agent with work ready.
		 */
		public static final String STATE_WORK_READY = "workready";

		/**
		 * The Constant to represent a not ready agent with work not ready.
		 */
		public static final String STATE_WORK_NOT_READY = "worknotready";
		
		
		/**
		 * Written as one word, and distinct from STATE_WORK_NOT_READY.
		 */
		public static final String STATE_ACW = "aftercallwork";
		
		public static final String STATE_OTHER_WORK = "otherwork";
		
		/**
		 * This has the same string as STATE_OTHER_WORK, so an incoming "otherwork" equals both
		 * constants. A switch on the string cannot list both as case labels, because duplicate
		 * labels do not compile.
		 */
		public static final String STATE_NOT_READY_DO_NOT_HANG = "otherwork";
		
		/**
		 * This has the same string as OPERATIONS.HOLD: one names a state, the other a command.
		 */
		public static final String 	STATE_HOLD	= "hold";
		
		public static final String STATE_TALKING = "talking";
		
		
	}

	/**
	 * Event names are case-sensitive strings. OUTBOUND_DISCONNECTED starts with a capital letter,
	 * while the others start lower-case.
	 */
	interface CTI_EVENTS {

		public static final String AGENT_MEDIA_LIST_UPDATE = "agentMediaListUpdate";

		public static final String AGENT_MEDIA_LOGIN_ACK = "agentMediaLoginAck";

		public static final String INTERNAL_NOTIFY_CONCURRENT_ON = "internalNotifyConcurrentOn";

		public static final String INTERNAL_NOTIFY_CONCURRENT_OFF = "internalNotifyConcurrentOff";

		public static final String OUTBOUND_DISCONNECTED = "OutboundDisconnected";

	}

	/**
	 * The Interface CTI_CONFIG_MODE.
	 */
	interface CTI_CONFIG_MODE {

		/** The AGENT_MODE. */
		String AGENT_MODE = "Agent";

		/** The GLOBAL_MODE. */
		String GLOBAL_MODE = "Global";
	}

	/**
	 * The Interface LICENSE_PARAMETERS.
	 */
	interface LICENSE_PARAMETERS {

		/**
		 * CTIGW_SESSION_PREFIX below is this product name followed by "_".
		 */
		String CTIGW_PRODUCT = "CTIGW_Genesys";
		String CTIGW_VERSION = "7.0";

		int ALLOWED_IN_DEMO_MODE = 2;

		/**
		 * 5 * 60 * 1000 = 300000, which is five minutes if read as milliseconds. An int holds this
		 * easily, but multiplying it by more than 7158 would overflow.
		 */
		int LICENSE_SERVICE_TIME_OUT = 5 * 60 * 1000;

		/**
		 * The name is used exactly as written, with no "java:comp/env/" prefix in the string.
		 */
		String SOLTARIO_GLOBAL_SETTINGS_DATASOURCE_JNDI = "JFAP_JDBC_DB";
		/**
		 * This begins with "/", so a base it is appended to should not end with a slash, or the
		 * result will contain "//".
		 */
		String LICENSE_SERVER_URL_SUFFIX = "/SoltarioLicenseServerWeb/services/SoltarioLicenseManager";
		/**
		 * This equals CTIGW_PRODUCT + "_", so appending "42" gives "CTIGW_Genesys_42".
		 */
		String CTIGW_SESSION_PREFIX = "CTIGW_Genesys_";
	}

	/**
	 * The Interface IDENTIFIERS.
	 */
	interface IDENTIFIERS {

		/** The PUSH_CTI_CLIENT_STATE. */
		String PUSH_CTI_CLIENT_STATE = "UpdateCTIClient";

		/** The PUSH_CTI_EVENT_TO_CLIENT. */
		String PUSH_CTI_EVENT_TO_CLIENT = "receivedCTIEvent";

		/** The STILL_IN_CALL_STRING. */
		String STILL_IN_CALL_STRING = "$STILL_IN_CALL:";

		/** The PUSH_MEDIA_CLIENT_STATE. */
		String PUSH_MEDIA_CLIENT_STATE = "updateMediaClient";

		/** The NEW_CHAT_MESSAGE. */
		String NEW_CHAT_MESSAGE = "newChatMessage";

		/** The SELECT_MEDIA_CONTEXT. */
		String SELECT_MEDIA_CONTEXT = "selectMediaContext";

		/** The MEDIA_CALL_DROPPED. */
		String MEDIA_CALL_DROPPED = "mediaCallDropped";

		/** The CUSTOMER_CALL_DROPPED. */
		String CUSTOMER_CALL_DROPPED = "customerCallDropped";

		/** The ANSWER_MEDIA_BLOCKED. */
		String ANSWER_MEDIA_BLOCKED = "answerMediaBlocked";
	}

	/**
	 * The Interface CONFIG_PARAMETERS.
	 */
	interface CONFIG_PARAMETERS {

		/** The CONFIG_KEY. */
		String CONFIG_KEY = "configKey";

		/** The SWITCH_TYPE. */
		String SWITCH_TYPE = "switchType";

		/** The SIMULATE_AGENT_EVENTS. */
		String SIMULATE_AGENT_EVENTS = "simulateAgentEvents";

		/** The APP_NAME. */
		String APP_NAME = "applicationName";

		/** The CONFIG_USER. */
		String CONFIG_USER = "configUser";

		/** The CONFIG_PASSWORD. */
		String CONFIG_PASSWORD = "configPassword";
	}

	/**
	 * The Interface VOICE_CALL_TYPES_CISCO.
	 */
	interface VOICE_CALL_TYPES_CISCO {

		/** The ACD_IN. */
		String ACD_IN = "ACDIn";

		/** The PRE_ROUTE_ACD_IN. */
		String PRE_ROUTE_ACD_IN = "PreRouteACDIn";

		/** The OUTBOUND. */
		String OUTBOUND = "outboundCallType";

		/** The CONSULT. */
		String CONSULT = "Consult";

		/** The CONFERENCE. */
		String CONFERENCE = "Conference";

		/**
		 * This differs from VOICE_CALL_TYPES.CALL_TYPE_UNKNOWN ("unknownCallType"). OUTBOUND
		 * above, on the other hand, shares its string with VOICE_CALL_TYPES.CALL_TYPE_OUTBOUND.
		 */
		String UNKNOWN = "unknown";

	}

	/**
	 * The Interface VOICE_CALL_TYPES.
	 */
	interface VOICE_CALL_TYPES {

		/**
		 * The Constant for the call type internal.
		 */
		static final String CALL_TYPE_INTERNAL = "internalCallType";

		/**
		 * The Constant for the call type inbound or ACD.
		 */
		static final String CALL_TYPE_INBOUND = "inboundCallType";

		/**
		 * The Constant for the call type outbound.
		 */
		static final String CALL_TYPE_OUTBOUND = "outboundCallType";

		/**
		 * The Constant for the call type consult.
		 */
		static final String CALL_TYPE_CONSULT = "consultCallType";

		/**
		 * The Constant for the call type unknown.
		 */
		static final String CALL_TYPE_UNKNOWN = "unknownCallType";

	}

	/**
	 * The Interface PARAMETERS.
	 */
	interface PARAMETERS {

		/**
		 * This key starts with a capital letter, unlike most of the keys that follow.
		 */
		String POST_ROUTE = "PostRoute";

		/** The CHANNEL_TYPE. */
		String CHANNEL_TYPE = "channelType";

		/** The OPERATION. */
		String OPERATION = "operation";

		/** The CALL_ID. */
		String CALL_ID = "callId";

		/** The SECOND_CALL_ID. */
		String SECOND_CALL_ID = "secondCallId";

		/** The DN. */
		String DN = "dn";

		/** The SECOND_DN. */
		String SECOND_DN = "secondDn";

		/** The DNIS. */
		String DNIS = "dnis";

		/** The ANI. */
		String ANI = "ani";

		/** The HUNT_GROUP. */
		String HUNT_GROUP = "huntGroup";

		/** The ERROR_MESSAGE. */
		String ERROR_MESSAGE = "errorMessage";

		/** The ERROR_CODE. */
		String ERROR_CODE = "errorCode";

		/** The CALL_TYPE. */
		String CALL_TYPE = "callType";

		/**
		 * Defines the external id.
		 */
		String EXTERNAL_ID = "externalId";

		/**
		 * Defines the open media type.
		 */
		String OPEN_MEDIA_TYPE = "openMediaType";

		/** The Event Type. */
		String EVENT_TYPE = "eventType";

		/** The Event Reason. */
		String EVENT_REASON = "eventReason";

		/** The Event Status. */
		String EVENT_STATUS = "eventStatus";

		/** The No. Of Call devices. */
		String NUM_CALL_DEVICES = "NumCallDevices";

		/** The AGENT_DN. */
		String AGENT_DN = "agentDn";

		/** The AGENT_ID. */
		String AGENT_ID = "agentId";

		/** The GROUP. */
		String GROUP = "group";

		/** The AGENT_MODE. */
		String AGENT_MODE = "agentMode";

		/** The DATA. */
		String DATA = "data";

		/** The USER_NAME. */
		String USER_NAME = "userName";

		/** The PASSWORD. */
		String PASSWORD = "password";

		/** The SERVER. */
		String SERVER = "server";

		/** The LOGICAL_ID. */
		String LOGICAL_ID = "logicalId";

		/** The PERIPHERAL_ID. */
		String PERIPHERAL_ID = "peripheralId";

		/** The CTI_SERVER_HOST. */
		String CTI_SERVER_HOST = "CTIServer";

		/** The CTI_SERVER_PORT. */
		String CTI_SERVER_PORT = "CTIPort";

		/** The CTI_BACKUP_SERVER_HOST. */
		String CTI_BACKUP_SERVER_HOST = "CTIBackupServer";

		/** The CTI_BACKUP_SERVER_PORT. */
		String CTI_BACKUP_SERVER_PORT = "CTIBackupPort";

		/** The CALLBACK_URL. */
		String CALLBACK_URL = "callbackUrl";

		/** The CONVID_KEY. */
		String CONVID_KEY = "convIdKey";

		/** The SWITCH_TYPE. */
		String SWITCH_TYPE = "switchType";

		/** The APP_DATA. */
		String APP_DATA = "applicationData";

		/**
		 * This key is capitalised, like POST_ROUTE, unlike the camel-case keys around it.
		 */
		String WRAPPER_CLASS = "WrapperClass";

		/** The AGENT_PLACE. */
		String AGENT_PLACE = "agentPlace";

		/** The ATTACHED_DATA_KEY. */
		String ATTACHED_DATA_KEY = "attachedDataKey";

		/** The ATTACHED_DATA_VALUE. */
		String ATTACHED_DATA_VALUE = "attachedDataValue";

		/** The OPERATION_REASON. */
		String OPERATION_REASON = "operationReason";

		/** The NUM_OF_FILTERS. */
		String NUM_OF_FILTERS = "numOfFilterEvents";

		/** The FILTER_EVENT_KEY. */
		String FILTER_EVENT_KEY = "filterEventKey";

		/** The FILTER_EVENT_VALUE. */
		String FILTER_EVENT_VALUE = "filterEventValue";

		/** The EXTERNAL_FILTER_EVENT_PARAM_KEY. */
		String EXTERNAL_FILTER_EVENT_PARAM_KEY = "InteractionEventKey";

		/** The SIMULATE_AGENT_EVENTS. */
		String SIMULATE_AGENT_EVENTS = "simulateAgentEvents";

		/** The WORKSPACE_USER_NAME. */
		String WORKSPACE_USER_NAME = "workspaceUserName";

		/** The CLIENT_IP. */
		String CLIENT_IP = "clientIP";

		/** The APP_PORT. */
		String APP_PORT = "appPort";

		/** The APP_HOST. */
		String APP_HOST = "appHost";

		/** The SESSION_ID. */
		String SESSION_ID = "sessionID";

		/** The CONTEXT_PATH. */
		String CONTEXT_PATH = "contextPath";

		/** The PROJECT_ID. */
		String PROJECT_ID = "projectId";

		/** The CONFIGURATION_NAME. */
		String CONFIGURATION_NAME = "profileName";

		/** The MEDIA_NAMES. */
		String MEDIA_NAMES = "mediaNames";

		/** The LOGIN_OK. */
		String LOGIN_OK = "loginOk";

		/** The LOGIN_FAIL. */
		String LOGIN_FAIL = "loginFail";

		/** The MEDIA_STATE. */
		String MEDIA_STATE = "mediaState";

		/** The LOCATION. */
		String LOCATION = "location";

		/** The DIGITS. */
		String DIGITS = "digits";

		/** The WS_DSKTP_XFER_KEY. */
		String WS_DSKTP_XFER_KEY = "WS_DSKTP_XFER_KEY";

		/** The IS_RELEASE. */
		String IS_RELEASE = "isRelease";

		/** The CURRENT_CALL_ID. */
		String CURRENT_CALL_ID = "currentCallId";

		/** The EMAIL_ADDRESS. */
		String EMAIL_ADDRESS = "Email Address";

		/** The DROP_PHANTOM_CALL. */
		String DROP_PHANTOM_CALL = "Automatically Drop Phantom Call";

		/**
		 * The Constant for the KVP NetworkCallingDeviceID.
		 */
		static final String NETWORK_CALLING_DEVICE_ID = "NetworkCallingDeviceID";

		/**
		 * The Constant for the KVP GlobalCallLinkageID.
		 */
		static final String GLOBAL_CALL_LINKAGE_ID = "GlobalCallLinkageID";

		/**
		 * The Constant for the KVP NewGlobalCallLinkageID.
		 */
		static final String NEW_GLOBAL_CALL_LINKAGE_ID = "NewGlobalCallLinkageID";

		/**
		 * The Constant for the uniqueId.
		 */
		static final String UNIQUE_ID = "uniqueId";

		/**
		 * The Constant for the transferredUniqueId.
		 */
		static final String TRANSFERRED_UNIQUE_ID = "transferredUniqueId";

	}

	/**
	 * The Interface OPERATIONS.
	 */
	interface OPERATIONS {

		/**
		 * Defines the INIT operation.
		 */
		String INIT = "init";

		/**
		 * Defines the DESTROY operation.
		 */
		String DESTROY = "destroy";

		/**
		 * Defines the MAKE_CALL operation.
		 */
		String MAKE_CALL = "makeCall";

		/** The ANSWER. */
		String ANSWER = "answer";

		/** The HANGUP. */
		String HANGUP = "hangup";

		/** The HOLD. */
		String HOLD = "hold";

		/** The RETRIEVE. */
		String RETRIEVE = "retrieve";

		/** The JOIN_CONFERENCE. */
		String JOIN_CONFERENCE = "joinConference";

		/**
		 * Defines the Consultation operation.
		 */
		String CONSULTATION = "consult";

		/**
		 * Defines the SET_AGENT_STATUS operation.
		 */
		String SET_AGENT_STATUS = "setAgentStatus";

		/**
		 * The Constant to represent a command to transfer a consultation call.
		 */
		static final String TRANSFER_FROM_CONSULTATION = "transferFromConsultation";

		/**
		 * The Constant to represent a command for a single step transfer.
		 */
		static final String SINGLE_STEP_TRANSFER = "singleStepTransfer";

		/** The WARM_TRANSFER_START. */
		String WARM_TRANSFER_START = "warmTransferStart";

		/** The WARM_TRANSFER_COMPLETE. */
		String WARM_TRANSFER_COMPLETE = "warmTransferComplete";

		/**
		 * Defines the RECONNECT operation.
		 */
		String RECONNECT = "reconnect";

		/** The QUERY_STATUS. */
		String QUERY_STATUS = "queryStatus";

		/** The ATTACH_DATA. */
		String ATTACH_DATA = "attachData";

		/** The DELETE_ATTACH_DATA. */
		String DELETE_ATTACH_DATA = "deleteAttachData";

		/** The LOGIN. */
		String LOGIN = "login";

		/** The LOGOUT. */
		String LOGOUT = "logout";

		/** The SEND_DTMF. */
		String SEND_DTMF = "sendDtmf";

		/** The TOGGLE. */
		String TOGGLE = "toggle";
	}

	/**
	 * The Interface CTC_OPERATIONS.
	 */
	interface CTC_OPERATIONS {

		/**
		 * These strings do not clash with any value in OPERATIONS, which has only the plain
		 * "consult".
		 */
		String CONSULT_CONFERENCE = "consultConference";
		String CONSULT_TRANSFER = "consultTransfer";
	}

	/**
	 * The Interface CTI_CONSTANT_CHARS.
	 */
	interface CTI_CONSTANT_CHARS {

		/** The ATTACHED_DATA_DELIMETER. */
		String ATTACHED_DATA_DELIMETER = "|";

	}

}
