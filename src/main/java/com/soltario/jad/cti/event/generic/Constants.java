package com.soltario.jad.cti.event.generic;

/**
 * Nested classes in an interface are implicitly public and static. Because GenericEvent implements
 * this interface, it can name GENERIC_EVENTS and GENERIC_FAILURES without qualifying them.
 */
public interface Constants {

	/**
	 * Failure names are plain strings, so anything that matches on them depends on the exact text,
	 * including case and spaces.
	 */
	class GENERIC_FAILURES {
		/**
		 * This is the generic failure, used when no more specific value below applies.
		 */
		public static final String OPERATION_FAILED = "operationFailed";
		/**
		 * Most values below are an operation name followed by this suffix (dial + Failed =
		 * "dialFailed"). The busy values and the three upper-case values further down do not
		 * follow this pattern.
		 */
		public static final String OPERATION_FAILED_SUFFIX = "Failed";
		/**
		 * Pairs in name with GENERIC_EVENTS.TP_COLD_TRANSFER_COMPLETE, but it lives in this
		 * separate failure set.
		 */
		public static final String COLD_TRANSFER_FAILED = "coldTransferFailed";
		/**
		 * Unlike the camel-case values, this one and SUPERVISOR_BUSY contain a space and capitals.
		 * Its text differs from the GENERIC_EVENTS values CUSTOMER_DESTINATION_BUSY and
		 * SUPERVISOR_DESTINATION_BUSY.
		 */
		public static final String CUSTOMER_BUSY = "Customer Busy";
		public static final String SUPERVISOR_BUSY = "Supervisor Busy";
		public static final String DIAL_FAILED = "dialFailed";
		public static final String HANG_UP_FAILED = "hangupFailed";
		public static final String TRANSFER_FAILED = "transferFailed";
		public static final String WARM_TRANSFER_FAILED = "warmTransferFailed";
		/**
		 * These three values start with an upper-case letter and carry the cause in the name
		 * rather than ending in the suffix. Compare them as written.
		 */
		public static final String JOIN_FAILED_SUPER_NOT_IN_CALL = "JoinFailedSuperNotInCall";
		public static final String END_FAILED_SUPER_NOT_IN_CALL = "EndFailedSuperNotInCall";
		public static final String CONSULT_FAILED_BAD_DESTINATION = "ConsultFailedBadDestination";
		/**
		 * Login, logout and reconnect failures follow the same name + "Failed" form as dial and
		 * hangup.
		 */
		public static final String LOGIN_FAILED = "loginFailed";
		public static final String LOGOUT_FAILED = "logoutFailed";
		public static final String RECONNECT_FAILED = "reconnectFailed";
	}

	/**
	 * Every value starts with "Ge", but the constant name does not always spell the value. Match
	 * on the value, not on a name derived from the constant.
	 */
	class GENERIC_EVENTS {
		/**
		 * The following event has no direct mapping to an event.<br>
		 * This is a place holder<br>
		 * When this value is sent the JadClient should translate it<br>
		 * in order to match the relevant CTI Server event name.
		 */
		public static final String UNKNOWN = "GeUnknown";
		/**
		 * The following event is sent when an action has no direct operation
		 * but perform a state machine wake-up
		 */
		public static final String NO_OPERATION = "GeNoOperation";

		/** The following event is sent by the client */
		public static final String OPERATON_TIMEOUT = "GeOperationTimeout";
		/** The following event is sent by the client */
		public static final String CLIENT_SIDE_LOADED = "GeClientSideLoaded";
		/** The following event is sent by the ctiworker state machine */
		public static final String STATE_MACHINE_CONTINUE = "GeStateMachineContinue";
		/** The following events are sent on agent state changes */
		public static final String AGENT_STATE_LOGOUT = "GeAgentStateLogout";
		/**
		 * The agent state values all share the "GeAgentState" prefix. ACW keeps its upper-case
		 * letters inside the value.
		 */
		public static final String AGENT_STATE_LOGIN = "GeAgentStateLogin";
		public static final String AGENT_STATE_READY = "GeAgentStateReady";
		public static final String AGENT_STATE_ACW = "GeAgentStateACW";
		public static final String AGENT_STATE_TALKING = "GeAgentStateTalking";
		public static final String AGENT_STATE_HOLD = "GeAgentStateHold";
		/**
		 * Out of service is a separate value from AGENT_STATE_NOT_READY; matching on the exact
		 * string keeps the two states apart.
		 */
		public static final String AGENT_STATE_OUT_OF_SERVICE = "GeAgentStateOutOfService";
		/** The following events are sent on agent state changes */
		public static final String AGENT_STATE_NOT_READY = "GeAgentStateNotReady";
		/**
		 * The following is sent when a new incoming call is initiated and no
		 * interaction is active
		 */
		public static final String IGNORE_INCOMING_CALL = "GeIgnoreIncomingCall";
		/**
		 * The following is sent when a new incoming call is initiated and no
		 * interaction is active The call is a inbound call and the originating
		 * DN is considered to be a 'real' customer number
		 */
		public static final String INBOUND_CALL_CUSTOMER = "GeInboundCallCustomer";
		/**
		 * The following is sent when a new incoming call is initiated and no
		 * interaction is active The call is an inbound transferred call and the
		 * originating DN is considered to be a 'real' customer number
		 */
		public static final String INBOUND_TRANSFERRED_CALL_CUSTOMER = "GeInboundTransferredCallCustomer";
		/**
		 * The following is sent when a new incoming call is initiated and no
		 * interaction is active The call is a inbound call and the originating
		 * DN is considered to be an internal number i.e supervisor
		 */
		public static final String INBOUND_CALL_INTERNAL_CALL = "GeInboundCallInternalCall";
		/**
		 * The following is sent when an ongoing outbound call to the customer
		 * has been picked up
		 */
		public static final String TP_ANSWERED_CUSTOMER = "GeTpAnsweredCustomer";
		/**
		 * The following is sent when an ongoing outbound call to a supervisor
		 * has been picked up
		 */
		public static final String TP_ANSWERED_SUPER = "GeTpAnsweredSuper";
		/**
		 * The following is sent when an ongoing outbound transferred call to the
		 * customer has been picked up
		 */
		public static final String TP_ANSWERED_TRANSFERRED_CALL = "GeTpAnsweredTransferredCall";
		/** The following is sent when an agent has made an outbound call */
		public static final String TP_ANSWERED_CALLING_AGENT = "GeTpAnsweredCallingAgent";
		/**
		 * The following is sent when an customer hangs up or conference is
		 * dropped
		 */
		public static final String TP_DISCONNECTED_CUSTOMER = "GeTpDisconnectedCustomer";
		/** The following is sent when an agent has made an outbound call */
		public static final String TP_DISCONNECTED_CALLING_AGENT = "GeTpDisconnectedCallingAgent";
		/** The following is sent when an agent has made an outbound call */
		public static final String TP_DISCONNECTED_CALLING_AGENT_FROM_CONFERENCE = "GeTpDisconnectedCallingAgentFromConference";
		/** The following is sent when other ongoing call to an agent has ended */
		public static final String TP_DISCONNECTED_AGENT_FROM_CONFERENCE = "GeTpDisconnectedAgentFromConference";
		/**
		 * The following is sent when other ongoing call to a supervisor has
		 * ended
		 */
		public static final String TP_DISCONNECTED_SUPER_FROM_CONFERENCE = "GeTpDisconnectedSuperFromConference";
		/**
		 * The following is sent when an supervisor hangs up or conference is
		 * dropped
		 */
		public static final String TP_DISCONNECTED_SUPER = "GeTpDisconnectedSuper";
		/** The following is sent any party hangs up or conference is dropped */
		public static final String TP_DISCONNECTED = "GeTpDisconnected";

		/**
		 * This is a distinct value from TP_DISCONNECTED and the party-specific disconnect values,
		 * so an exact string match on one never matches the others.
		 */
		public static final String TP_OUTBOUND_DISCONNECTED = "GeTpOutboundDisconnected";
		/**
		 * The value drops the "Tp" in the constant name, so the text to match is
		 * "GeColdTransferComplete".
		 */
		public static final String TP_COLD_TRANSFER_COMPLETE = "GeColdTransferComplete";
		/** The following is sent when an ongoing call to the customer is on hold */
		public static final String TP_HELD_CUSTOMER = "GeTpHeldCustomer";
		/** The following is sent when an ongoing call to the supervisor is on hold */
		public static final String TP_HELD_SUPER = "GeTpHeldSuper";
		/**
		 * The following is sent when an ongoing call to the customer is
		 * retrieved
		 */
		public static final String TP_RETRIEVED_CUSTOMER = "GeTpRetrievedCustomer";
		/**
		 * The following is sent when an ongoing call to the supervisor is
		 * retrieved
		 */
		public static final String TP_RETRIEVED_SUPER = "GeTpRetrievedSuper";
		/**
		 * The following is sent when an ongoing call made by the agent is
		 * retrieved
		 */
		public static final String TP_RETRIEVED_CALLING_AGENT = "GeTpRetrievedCallingAgent";
		/** The following is sent when a conference is retrieved */
		public static final String TP_RETRIEVED_CONFERENCE = "GeTpRetrievedConference";
		/** The following is sent when an agent calls the supervisor */
		public static final String TP_CALLING_SUPER = "GeTpCallingSuper";
		/** The following is sent when an agent consults with the supervisor */
		public static final String TP_CONSULTING_SUPER = "GeTpConsultingSuper";
		/** The following is sent when an agent calls the customer */
		public static final String TP_CALLING_CUSTOMER = "GeTpCallingCustomer";
		/** The following event happens when a supervisor has joined a call */
		public static final String SUPER_ANSEWERED = "GeSuperAnswered";
		/** The following event happens when a customer has joined a call */
		public static final String CUSTOMER_ANSEWERED = "GeCustomerAnswered";
		/** The following even happens when two calls are conferenced */
		public static final String CONFERENCED = "GeConferenced";
		/** The following event happens when participants of a conference join */
		public static final String CONFERENCE_MERGE = "GeConferenceMerge";
		/** the following event happens when other party in a conference is conferenced **/
		public static final String OTHER_PARTY_CONFERENCED = "GeOtherPartyConferenced";
		/** The following event happens when an existing conference has ended */
		public static final String OTHER_PARTY_CONFERENCE_ENDED = "GeOtherPartyConferenceEnded";
		/** The following event happens when two calls are transferred */
		public static final String TRANSFERRED = "GeTransferred";
		/** The following event the calling agent is transferred to another place, used as a compnent failure */
		public static final String CALLING_AGENT_TRANSFERRED = "GeCallingAgentTransferred";
		/** The following event happens when call's attached data has been updated */
		public static final String ATTACHED_DATA_CHANGED = "GeAttachedDataChanged";
		/** The following event is received when the agent skill set changed while the agent is logged in */
		public static final String AGENT_SKILL_SET_UPDATE = "GeAgentSkillSetUpdate";
		/** The following event allows for status synchronization with the AgentWorker */
		public static final String RESYNC_STATUS = "GeResyncStatus";
		/** The following event is used when an IVR call wants to re-connect */
		public static final String TP_RECONNECTED = "GeTpReconnected";
		/** The following event happens when other party on a call is held **/
		public static final String OTHER_PARTY_HELD = "GeOtherPartyHeld";
		/** The following event happens when other party on a call is retrieved */
		public static final String OTHER_PARTY_RETREIVED = "GeOtherPartyRetreived";
		/** The following event happens when a forward location has blocked the call */
		public static final String TP_DIALED_CALL_FORWARDED = "GeTpDialedCallForwarded";
		/** 
		 * The following event is sent when a customer call has redirected from one destination to another, 
		 * for example when call-forward is been used by agent
		 */
		public static final String CUSTOMER_DEST_CHANGED = "GeCustomerDestChanged";
		/** The following event is sent when a transferred call has redirected from one destination to another */
		public static final String SUPER_DEST_CHANGED = "GeSuperDestChanged";
		/** the following event is sent after disposition */
		public static final String DISPOSITION_ENDED = "GeDispositionEnded";
		/** The following event is sent when a device status changes */
		public static final String DEVICE_STATUS = "GeDeviceStatus";
		/**
		 * This is the down counterpart of CTI_SERVICE_TELEPHONY_CONNECTION_UP; the two values
		 * differ only in the last word.
		 */
		public static final String CTI_SERVICE_TELEPHONY_CONNECTION_DOWN = "GeCTIServiceTelephonyConnectionDown";
		/** CTI Worker on jad servcie is started */
		public static final String CTI_SERVICE_TELEPHONY_CONNECTION_UP = "GeCTIServiceTelephonyConnectionUp";
		/**
		 * The semi-manual value further down is "GeSemiManualMode", without the "CTI" in its
		 * constant name, so the two mode values do not share a prefix.
		 */
		public static final String CTI_MANUAL_MODE = "GeCTIManualMode";
		/**
		 * The busy and not-obtainable values come in customer and supervisor pairs; the party is
		 * part of the value.
		 */
		public static final String CUSTOMER_DESTINATION_BUSY = "GeCustomerDestinationBusy";
		public static final String CUSTOMER_DESTINATION_NOT_OBTAINABLE = "GeCustomerDestinationNotObtainable";
		public static final String SUPERVISOR_DESTINATION_BUSY = "GeSupervisorDestinationBusy";
		public static final String SUPERVISOR_DESTINATION_NOT_OBTAINABLE = "GeSupervisorDestinationNotObtainable";
		/**
		 * This value has no comment of its own; the AGENT_MEDIA_* values after it share the
		 * "GeAgentMedia" prefix.
		 */
		public static final String AGENT_MEDIA_LIST = "GeAgentMediaList";
		/** Agent for media has just logged in */
		public static final String AGENT_MEDIA_LOGIN_ACK = "GeAgentMediaLoginAck";
		/** Agent for media is ready to work */
		public static final String AGENT_MEDIA_READY = "GeAgentMediaReady";
		/** Agent for media is ready to work but set to not ready state */
		public static final String AGENT_MEDIA_NOT_READY = "GeAgentMediaNotReady";
		/** The following event happens when the activity of the ConcurrentHandler is internal */
		public static final String INTERNAL_CONCURRENT_ON = "GeInternalConcurrentOn";
		/** The following event happens when the activity of the ConcurrentHandler is external */
		public static final String INTERNAL_CONCURRENT_OFF = "GeInternalConcurrentOff";
		/** Return from consultation after a consult transfer */
		public static final String RETURN_FROM_CONSULTAION = "GeReturnFromConsultation";
		/** CTI connection is changed to semi manual mode  **/
		public static final String CTI_SEMI_MANUAL_MODE = "GeSemiManualMode";
		/**
		 * This value has no comment of its own and ends the event set.
		 */
		public static final String AGENT_SESSION_SET = "GeAgentSessionSet";
	}
	
	/**
	 * The following is supported by open media CTIs.
	 */
	interface GENERIC_OPEN_MEDIA_EVENTS {
		/** media has occurred that wasn't yet acted on */
		String INBOUND_MEDIA = "GeInboundOpenMedia";
		/** See the InWork event on Fivs9 OpenMedia */
		String IN_WORK_MEDIA = "GeInWorkOpenMedia";
		/** See the Done event on Fivs9 OpenMedia */
		String DONE_MEDIA = "GeDoneOpenMedia";
		/** media has occurred that was or will soon be timed out */
		String UNANSWERED_MEDIA = "GeUnansweredOpenMedia";
	}

}
