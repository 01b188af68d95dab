/*
 * Groups the constants the CTI client layer shares into nested holder classes by purpose. These
 * cover message-resource keys for error text sent to the client, fragments for formatting service
 * error strings, and operation names for the controller. They also cover localized client and
 * party state names, error type identifiers and numeric channel states. Every member is public
 * static final and read directly, without an instance. The ClientState and PartyState values are
 * looked up through Messages when their holder class is first initialized, while the other holders
 * contain literal values.
 */
package com.soltario.jad.cti.client;

/**
 * This class contains application wide constants;
 * 
 */
public class CTIClientConstants {
	

	/**
	 * Different error messages to be received by the client
	 * at the time of failed CTI operation
	 */
	public static class ErrorMessages {
		/**
		 * Each value is a key into the client label resources, not the message text itself, so the
		 * receiver has to resolve it to text. All keys share one prefix and differ only in their
		 * last segment.
		 */
		public static final String SUPERVISOR_DESINATION_BUSY 						= "application.javascript.ctiCallInfoBar.label.errorMessage.supervisorBusy";
		public static final String CUSTOMER_DESINATION_UNREACHABLE 					= "application.javascript.ctiCallInfoBar.label.errorMessage.customerUnreachable";
		/**
		 * Supervisor unreachable has two keys, one for consultation and one for transfer, while
		 * ErrorTypes has a single SUPERVISOR_DESINATION_UNREACHABLE identifier. Choosing a key
		 * from that type therefore also needs to know which operation was attempted.
		 */
		public static final String SUPERVISOR_DESINATION_UNREACHABLE_FOR_CONSULTATION = "application.javascript.ctiCallInfoBar.label.errorMessage.supervisorUnreachableForConsultation";
		public static final String SUPERVISOR_DESINATION_UNREACHABLE_FOR_TRANSFER 	= "application.javascript.ctiCallInfoBar.label.errorMessage.supervisorUnreachableForTransfer";
		public static final String CONSULT_FAILED									= "application.javascript.ctiCallInfoBar.label.errorMessage.consultFailed";
		public static final String DIAL_FAILED										= "application.javascript.ctiCallInfoBar.label.errorMessage.dailFailed";
		public static final String TRANSFER_FAILED 									= "application.javascript.ctiCallInfoBar.label.errorMessage.transferFailed";
		public static final String COMPLETE_TRANSFER_FAILED							= "application.javascript.ctiCallInfoBar.label.errorMessage.completeTransferFailed";
		public static final String JOIN_FAIL_SUPER_NOT_IN_CALL 						= "application.javascript.ctiCallInfoBar.label.errorMessage.joinFailSuperNotInCall";
		public static final String JOIN_FAILED 										= "application.javascript.ctiCallInfoBar.label.errorMessage.joinFailed";
		public static final String CUSTOMER_DESTINATION_NOT_OBTAINABLE				= "application.javascript.ctiCallInfoBar.label.errorMessage.customerNotObtainable";
		public static final String SUPERVISOR_DESTINATION_NOT_OBTAINABLE			= "application.javascript.ctiCallInfoBar.label.errorMessage.supervisorNotObtainable";
		public static final String MISSED_CALL										= "application.javascript.ctiCallInfoBar.label.errorMessage.missedCall";
		/**
		 * MISSED_CALLING_AGENT_CALL carries the same key as MISSED_CALL, so the two cases cannot
		 * be told apart by key alone.
		 */
		public static final String MISSED_CALLING_AGENT_CALL						= "application.javascript.ctiCallInfoBar.label.errorMessage.missedCall";
		public static final String NO_TRANSFER_TO_CUSTOMER							= "application.javascript.ctiCallInfoBar.label.errorMessage.noTransferToCustomer";
		public static final String COLD_TRANSFER_FAILED								= "application.javascript.ctiCallInfoBar.label.errorMessage.coldTransferFailed";
		public static final String CALL_FORWARDED 									= "application.javascript.ctiCallInfoBar.label.errorMessage.callForwarded";
		public static final String CUSTOMER_DESINATION_BUSY 						= "application.javascript.ctiCallInfoBar.label.errorMessage.customerBusy";
		public static final String END_CALL_FAILED									= "application.javascript.ctiCallInfoBar.label.errorMessage.endCallFailed";
		public static final String LOGIN_FAILED										= "application.javascript.ctiCallInfoBar.label.errorMessage.LoginFailed";
		public static final String LOGIN_TO_OTHER_EXTENSION							= "application.javascript.ctiCallInfoBar.label.errorMessage.LoginToOtherExtension";
		public static final String UNABLE_TO_SYNCHRONIZE_WITH_PHONE					= "application.javascript.ctiCallInfoBar.label.errorMessage.UnableToSynchronizeWithPhone";
		/**
		 * OPERATION_FAILED names no particular operation in its key, unlike the specific keys
		 * above it.
		 */
		public static final String OPERATION_FAILED									= "application.javascript.ctiCallInfoBar.label.errorMessage.OperationFailed";
	}
	
	/**
	 * Different error messages to be received and returned by the CTI Service 
	 */
	public static class ErrorMessageConstants{
		
		public static final String ERROR_DELIMETER = ":";
		/**
		 * Each label ends in an equals sign, so a value appended directly follows it with no
		 * space; for example, ERROR_CODE_STRING followed by 42 gives Error code=42.
		 * ERROR_DELIMETER is a single colon.
		 */
		public static final String ERROR_CODE_STRING = "Error code=";
		public static final String ERROR_MESSAGE_STRING = "Error message=";
		public static final String ERROR_INFO_STRING = "Error info=";
		/**
		 * The value ends with a colon and a space, so any text appended reads as a message after
		 * this prefix.
		 */
		public static final String UNSTABLE_STATE_BEHAVIOR = "Unexpected State Behavior: ";				
	}
	
	/**
	 * Operation names as plain strings. Several differ only by a suffix, such as handshaketransfer
	 * and handshaketransferconnect, or warmtransfer and warmtransferconnect, so matching by prefix
	 * instead of equality would mix them up. Casing is not uniform: some values are all lower case
	 * and others are camel case, so comparisons with equals need the exact spelling.
	 */
	public static class CTIControllerSupportedOperations{
	    public static final String ANSWER_OPEN_MEDIA = "answerOpenMedia";
	    public static final String END_OPEN_MEDIA = "endOpenMedia";
	    public static final String END = "end";
	    public static final String ANSWER = "answer";
	    public static final String HOLD = "hold";
	    public static final String HOLD_OFF = "holdOff";
	    public static final String RETURN = "return";
	    public static final String JOIN = "join";
	    public static final String CONSULT = "consult";
	    public static final String HANDSHAKE_TRANSFER = "handshaketransfer";
	    public static final String WARM_TRANSFER = "warmtransfer";
	    public static final String COLD_TRANSFER = "coldtransfer";
	    public static final String TRANSFER = "transfer";
	    public static final String DIAL = "dial";
	    public static final String START = "start";
	    public static final String TRANSFER_FROM_CONSULT = "transferFromConsult";
	    public static final String RETURN_CALL = "returnCall";
	    public static final String COMPLETE_TRANSFER = "completeTransfer";
	    public static final String START_OUTBOUND = "startOutbound";
	    public static final String AFTERCALLWORK = "aftercallwork";
	    public static final String BUSY = "busy";
	    public static final String RESYNC = "resync";
	    public static final String READY = "ready";
	    public static final String HANDSHAKE_TRANSFER_CONNECT = "handshaketransferconnect";
	    public static final String WARM_TRANSFER_CONNECT = "warmtransferconnect";
	    public static final String TOGGLE_TO_CUSTOMER = "toggleToCustomer";
	    public static final String TOGGLE_TO_SUPER = "toggleToSuper";	    
	}
	
	/**
	 * The client state names, loaded from the message resources
	 */
	public static class ClientState {
		/**
		 * Each name is fetched from Messages with a clientState_ key when ClientState is first
		 * initialized, so the values are fixed from then on. An exception thrown by a lookup would
		 * surface as a class initialization error on first access to any ClientState member.
		 */
		public static final String UNDEFINED 									=  Messages.getString("clientState_undefined");
		public static final String NOT_INITIALIZED 								=  Messages.getString("clientState_not_initialized");
		public static final String READY_TO_START_OUTBOUND						=  Messages.getString("clientState_ready_to_start_outbound");
		public static final String READY_TO_DIAL 								=  Messages.getString("clientState_ready_to_dial");
		public static final String DIALING										=  Messages.getString("clientState_dialing");
		public static final String NOTREADY										=  Messages.getString("clientState_notready");
		public static final String READY 										=  Messages.getString("clientState_ready");
		public static final String PRE_READY									=  Messages.getString("clientState_preready");
		public static final String INCALL										=  Messages.getString("clientState_incall");
		public static final String FIRST_INCALL									=  Messages.getString("clientState_first_incall");
		public static final String FIRST_INHOLD									=  Messages.getString("clientState_first_inhold");
		public static final String FIRST_INCALL_FROM_TRANSFERRED_CALL			=  Messages.getString("clientState_first_incall_from_transferred_call");
		public static final String FIRST_TRANSFERRED_INCALL						=  Messages.getString("clientState_first_transferred_incall");
		public static final String TRANSFERRED_INCALL							=  Messages.getString("clientState_transferred_incall");
		public static final String TRANSFERRED_INCALL_CONFERENCED				=  Messages.getString("clientState_transferred_incall_conferenced");
		public static final String TRANSFERRED_INCALL_CONFERENCED_WITHOUT_HOLD	=  Messages.getString("clientState_transferred_incall_conferenced_without_hold");
		public static final String TRANSFERRED_INHOLD							=  Messages.getString("clientState_transferred_inhold");
		public static final String IGNORE_CALL									=  Messages.getString("clientState_ignore_call");
		public static final String INHOLD										=  Messages.getString("clientState_inhold");
		public static final String INCONSULTATION								=  Messages.getString("clientState_inconsultation");
		public static final String INCONSULTATION_TOGGLE						=  Messages.getString("clientState_inconsultation_toggle");
		public static final String IN_WARM_TRANSFER_CONSULTATION				=  Messages.getString("clientState_in_warm_transfer_consultation");
		public static final String IN_WARM_TRANSFER_CONSULTATION_TOGGLE			=  Messages.getString("clientState_in_warm_transfer_consultation_toggle");
		public static final String INCONFERENCE									=  Messages.getString("clientState_inconference");
		public static final String INCONFERENCE_END								=  Messages.getString("clientState_inconference_end");
		public static final String INCONFERENCE_QUIT							=  Messages.getString("clientState_inconference_quit");
		public static final String MANUAL_READY									=  Messages.getString("clientState_manual_ready");
		/**
		 * Each of the three main manual states has a twin whose key adds no_cti_provider, so the
		 * case without a CTI provider reports its own name.
		 */
		public static final String MANUAL_READY_WITH_NO_CTI_PROVIDER			=  Messages.getString("clientState_manual_ready_no_cti_provider");
		public static final String MANUAL_INCALL								=  Messages.getString("clientState_manual_incall");
		public static final String MANUAL_INCALL_WITH_NO_CTI_PROVIDER			=  Messages.getString("clientState_manual_incall_no_cti_provider");
		public static final String MANUAL_DISPOSITION							=  Messages.getString("clientState_manual_disposition");
		public static final String MANUAL_DISPOSITION_WITH_NO_CTI_PROVIDER		=  Messages.getString("clientState_manual_disposition_no_cti_provider");
		/**
		 * The three _RESYNC manual states parallel the ready, in-call and disposition manual
		 * states above them, with keys ending in _resync.
		 */
		public static final String MANUAL_READY_RESYNC							=  Messages.getString("clientState_manual_ready_resync");
		public static final String MANUAL_INCALL_RESYNC							=  Messages.getString("clientState_manual_incall_resync");
		public static final String MANUAL_DISPOSITION_RESYNC					=  Messages.getString("clientState_manual_disposition_resync");
		public static final String DISPOSITION									=  Messages.getString("clientState_disposition");
		public static final String DISPOSITION_ENDED							=  Messages.getString("clientState_disposition_ended");
		public static final String DISPOSITION_WITH_CALL						=  Messages.getString("clientState_disposition_with_call");
		public static final String DISPOSITION_WITH_SUPER						=  Messages.getString("clientState_disposition_with_super");
		public static final String DISPOSITION_IN_PROGRESS						=  Messages.getString("clientState_disposition_in_progress");
		public static final String READY_IN_PROGRESS							=  Messages.getString("clientState_ready_in_progress");
		public static final String NOTREADY_IN_PROGRESS							=  Messages.getString("clientState_notready_in_progress");
		public static final String HOLD_IN_PROGRESS								=  Messages.getString("clientState_hold_in_progress");
		public static final String OFFHOLD_IN_PROGRESS							=  Messages.getString("clientState_offhold_in_progress");
		public static final String RETURN_IN_PROGRESS							=  Messages.getString("clientState_return_in_progress");
		public static final String	COLD_TRANSFER_IN_PROGRESS					=  Messages.getString("clientState_cold_transfer_in_progress");
		public static final String WARM_TRANSFER_IN_PROGRESS 					=  Messages.getString("clientState_warm_transfer_in_progress");
		public static final String RINGING  									=  Messages.getString("clientState_ringing");
		public static final String DISPOSITION_RINGING							=  Messages.getString("clientState_disposition_ringing");
		public static final String TRANSFERRED_RINGING							=  Messages.getString("clientState_transferred_ringing");
		public static final String INTERNAL_RINGING								=  Messages.getString("clientState_internal_ringing");
		public static final String ANSWER_IN_PROGRESS							=  Messages.getString("clientState_answer_in_progress");
		public static final String SYNC_IN_PROGRESS								=  Messages.getString("clientState_sync_in_progress");
		public static final String FINISHED										=  Messages.getString("clientState_finished");
		public static final String CONSULT_IN_PROGRESS							=  Messages.getString("clientState_consult_in_progress");
		public static final String CONFERENCE_IN_PROGRESS						=  Messages.getString("clientState_conference_in_progress");
		public static final String DIALING_IN_PROGRESS							=  Messages.getString("clientState_dialing_in_progress");
		public static final String CURRENT										=  Messages.getString("clientState_current");
		public static final String LOGGED_OUT									=  Messages.getString("clientState_loggedOut");
		/**
		 * INTERNAL_RINGING, INTERNAL_INCALL and INTERNAL_INCALL_WITHOUT_HOLD name the internal
		 * call states; the failover name for a manual internal call is
		 * MANUAL_INTERNALCALL_FAILOVER, further down.
		 */
		public static final String INTERNAL_INCALL  = Messages.getString("clientState_internal_incall");
		public static final String INTERNAL_INCALL_WITHOUT_HOLD  = Messages.getString("clientState_internal_incall_without_hold");
		/**
		 * The media state keys start with ringing_media or inwork_media, and INWORK_DONE is the
		 * only inwork key without media in it.
		 */
		public static final String RINGING_MEDIA								=  Messages.getString("clientState_ringing_media");
		public static final String INWORK_MEDIA									=  Messages.getString("clientState_inwork_media");
		public static final String INWORK_MEDIA_DIALING							=  Messages.getString("clientState_inwork_media_dialing");
		public static final String INWORK_MEDIA_IN_CALL							=  Messages.getString("clientState_inwork_media_incall");
		public static final String INWORK_MEDIA_IN_HOLD							=  Messages.getString("clientState_inwork_media_inhold");
		public static final String INWORK_DONE									=  Messages.getString("clientState_inwork_done");
		public static final String INWORK_MEDIA_NODIAL							=  Messages.getString("clientState_inwork_media_nodial");
		public static final String MANUAL_FIRST_INCALL							=  Messages.getString("clientState_manual_first_incall");
		public static final String MANUAL_FIRST_INCALL_WIT_NO_CTI_PROVIDER		=  Messages.getString("clientState_manual_first_incall_no_cti_provider");
		public static final String CALL_ENDED									=  Messages.getString("clientState_call_ended");
		public static final String DISPOSITION_ENDED_WITH_NO_DISPO				=  Messages.getString("clientState_disposition_ended_with_no_dispo");
		public static final String DIALING_INBOUND								=  Messages.getString("clientState_dialing_inbound");
		public static final String DISPOSITION_DIALING							=  Messages.getString("clientState_disposition_dialing");
		public static final String DISPOSITION_NOT_AFTER_CALL					=  Messages.getString("clientState_disposition_not_after_call");
		public static final String INWORK_MEDIA_DISPOSITION						=  Messages.getString("clientState_inwork_media_disposition");
		public static final String READY_TO_DIAL_AGAIN							=  Messages.getString("clientState_ready_to_dial_again");

		// Failover
		public static final String NOT_INITIALIZED_FAILOVER = Messages.getString("clientState_not_initialized_failover");
		public static final String MANUAL_READY_FAILOVER = Messages.getString("clientState_manual_ready_failover");
		public static final String MANUAL_INCALL_FAILOVER = Messages.getString("clientState_manual_incall_failover");
		/**
		 * Returned by ManualInternalCall.getClientStateName, so that failover state reports this
		 * localized name to the client.
		 */
		public static final String MANUAL_INTERNALCALL_FAILOVER = Messages.getString("clientState_manual_internalcall_failover");
		/**
		 * Both the constant and its key use resynch, while the MANUAL_*_RESYNC entries above use
		 * resync, so a search for one spelling misses the other set.
		 */
		public static final String MANUAL_NEWCALL_RESYNCH_FAILOVER = Messages.getString("clientState_manual_newcall_resynch_failover");
		public static final String MANUAL_INHOLD_FAILOVER = Messages.getString("clientState_manual_inhold_failover");
		public static final String MANUAL_DISPOSITION_FAILOVER = Messages.getString("clientState_manual_disposition_failover");
		/**
		 * The four _SEMI entries sit in the failover block, but their keys end in _semi, not
		 * _failover, so they form a separate set of manual states.
		 */
		public static final String MANUAL_READY_SEMI = Messages.getString("clientState_manual_ready_semi");
		public static final String MANUAL_INCALL_SEMI = Messages.getString("clientState_manual_incall_semi");
		public static final String MANUAL_FIRST_INCALL_SEMI = Messages.getString("clientState_manual_first_incall_semi");
		public static final String MANUAL_DISPOSITION_SEMI = Messages.getString("clientState_manual_disposition_semi");
		public static final String MANUAL_IGNORE_CALL_FAILOVER = Messages.getString("clientState_manual_ignore_call_failover");

	}
	/**
	 * The party state names, loaded from the message resources
	 */
	public static class PartyState{
		/**
		 * Like the client states, these are resolved through Messages once, when PartyState is
		 * first used. Nested static classes initialize independently, so loading ClientState does
		 * not load PartyState or the reverse.
		 */
		public static final String ACTIVE   	= Messages.getString("partyState_active");
		public static final String NOT_ACTIVE  	= Messages.getString("partyState_not_active");
		public static final String HELD			= Messages.getString("partyState_held");
	}

	
	
	/**
	 * Short identifiers, separate from the full resource keys in ErrorMessages. Each names who
	 * could not be reached, customer or supervisor, and why: busy, unreachable or not obtainable.
	 * That gives six failure identifiers plus NO_ERROR.
	 */
	public static class ErrorTypes {
		public static final String NO_ERROR										= "";
		public static final String CUSTOMER_DESINATION_BUSY 					= "error_customer_busy";
		public static final String SUPERVISOR_DESINATION_BUSY 					= "error_supervisor_busy";
		public static final String CUSTOMER_DESINATION_UNREACHABLE 				= "error_customer_unreachable";
		public static final String SUPERVISOR_DESINATION_UNREACHABLE 			= "error_supervisor_unreachable";
		public static final String CUSTOMER_DESTINATION_NOT_OBTAINABLE 			= "error_customer_not_obtainable";
		public static final String SUPERVISOR_DESTINATION_NOT_OBTAINABLE 		= "error_supervisor_not_obtainable";
	}
		

	/**
	 * Channel readiness as integers: NOT_LOGGED is -1, NOT_READY is 0 and READY is 1. Among these
	 * three, only READY is positive and only NOT_LOGGED is negative.
	 */
	public static class ChannelState {
		public static final int NOT_LOGGED = -1;
		public static final int READY = 1;
		public static final int NOT_READY = 0;
	}
}
