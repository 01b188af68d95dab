package com.soltario.jad.cti.agent;

import com.soltario.jad.logging.LogWrapper;

/**
 * Implements voice-specific CTI information. This is used by
 * CTI members when retrieving specific information such as CTI settings or
 * call information.
 */
public class VoiceInformation extends CTICommonInformation implements IVoiceInformation {
	
	/** Constant string denoting true values. */
	private static final String TRUE = "true";
	
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	
	/** Information about the current call  */
	protected ICTISingleCallInformation currentCallInformation = new SingleCallInformation();
	
	/** The code of the reason for the current not ready status, as selected by the user in the client side */
	protected String userSelectedReasonCode;
	
	/** 
	 * Gets the address of the CTI server.
	 * @return The address of the CTI server.
	 */	
	public String getServer() {
		return this.getSettings("CTIServer");
	}
	
	/**
	 * Gets the default transfer type.
	 * @return the default transfer type.
	 */
	@Override
	public String getDefaultTransferType() {
		return this.getSettings("CTIDefaultTransferType");
	}

	/**
	 * Get the transfer types.
	 * @return	the supported transfer types.
	 */
	@Override
	public String[] getTransferTypes() {
		String transferTypes = this.getSettings("CTITransferTypesList");
		
		// An unset or empty setting gives null, not an empty array, so callers must check for null
		// before reading the length.
		if (transferTypes == null || transferTypes.length() == 0) {
			return null;
		}
		else {		
			// Entries are split on commas and trimmed, so "blind, consult" gives ["blind",
			// "consult"]. An empty middle entry, as in "a,,b", stays as an empty string, while
			// trailing empty entries are dropped by split.
			String[] tt = transferTypes.split(",");
			for ( int i = 0; i < tt.length; i++ ) {
				tt[i] = tt[i].trim();
			}
			
			return tt;
		}
	}
	
	/**
	 * Gets whether multiple transfer types are supported
	 * @return <code>true</code> if multiple transfer types are supported; otherwise <code>false</code>
	 */
	@Override
	public boolean isMultipleTransferTypes()  {
		// True only when the list has two or more entries. The setting is read and split again on
		// each call to getTransferTypes.
		return (getTransferTypes() != null && (getTransferTypes().length > 1));
	}

	/** 
	 * Gets the access code for an outbound call
	 * @return the value of the CTIOutboundAccessKey setting
	 */
	@Override
	public String getOutboundAccessCode() {
		return getSettings("CTIOutboundAccessKey");
	}

	/**
	 * Returns the link ID used by the connector. Extracted from the CTILinkName setting.
	 * @return  Link ID.
	 */
	public String getLinkId() {
		return this.getSettings("CTILinkName");		
	}
	
	/** 
	 * Gets the switch computer telephony integrator type.
	 * @return  The type of the switch as a String
	 */
	@Override
	public String getSwitchType() {
		return this.getSettings("CTISwitchType");	
	}

/*
 * ======================
 * Cti Settings Booleans
 * ======================
 */
	
	/** Returns whether the given CTI setting is set to "true" (case-insensitive) */
	protected boolean isTrueCTISettings(String key) {
		// A missing setting compares as false here, because equalsIgnoreCase returns false for
		// null. Any spelling of "true" in any case counts as true, and every other value counts as
		// false.
		return TRUE.equalsIgnoreCase(this.getSettings(key));
	}
	
	/**
	 * Indicates if all events should be reported to JAD (Some switches don't send generic events and JAD will not respond accordingly)
	 * @return <code>true</code> if all events should be reported otherwise only DN-related events should be reported.
	 */
	@Override
	public boolean isReportAllEventsToClient() {
		return isTrueCTISettings("CTIReportAllEventsToClient");
	}
	
	/**
	 * Gets whether CTI Enable Reconnect is enabled.
	 * @return true if so; false otherwise
	 */
	@Override
	public boolean isCtiEnableReconnect(){
		return isTrueCTISettings("CTIEnableReconnect");
	}
	
	/**
	 * Indicates if call is Outbound or Inbound
	 * @return <code>true</code> if call should be treated as Outbound otherwise inbound.
	 */
	@Override
	public boolean isOutboundCallMode() {
		// Only "Outbound", in any case, selects outbound mode. A missing value or any other value
		// means inbound.
		return "Outbound".equalsIgnoreCase(this.getSettings("CTICallMode"));
	}
	
	/**
	 * Reads the CTISwitchSendsRepeatedAgentStatusEvents setting parameter.
	 * @return <code>true</code> if switch sends repeated agent status events; <code>false</code> otherwise
	 */
	@Override
	public boolean isSwitchSendingRepeatedAgentStatusEvents() {
		return isTrueCTISettings("CTISwitchSendsRepeatedAgentStatusEvents");
	}
	
	/** 
	 * Reads a setting that hints the client to not go to ACW from the server. If it is not ACW applications can 
	 * use a special client call to force it when they know they should
	 * @return <code>true</code> if it is ok for the client to go to ACW automatically
	 */
	@Override
	public boolean shouldMoveToACW() {
		// We return false only if this parameter is disabled ("false"); else return true.
		// We don't use isTrueCTISettings because its default is false, and we don't want it that way here.
		return ! "false".equalsIgnoreCase(this.getSettings("CTIApplicationSetACW"));
	}
	
	/**
	 *  Reads the CTISwitchReportsAgentEvents setting parameter.
	 *	@return <code>true</code> if switch reports agent events <code>false</code> otherwise
	 */
	@Override
	public boolean isSwitchReportingAgentEvents() {
		// We return false only if this parameter is disabled ("false"); else return true.
		return ! "false".equalsIgnoreCase(this.getSettings("CTISwitchReportsAgentEvents"));
	}
	
	/**
	 * Determines if the agent status during a call is changed automatically by the switch.
	 * @return  true if the agent status during call is set automatically by the CTI switch after login.
	*/
	@Override
	public boolean isAgentStatusDuringCallSetBySwitch(){
		return isTrueCTISettings("CTIAgentStatusDuringCallSetBySwitch");
	}
	
	/**
	 * Returns if the call shall answered by the switch
	 */
	@Override
	public boolean isSwitchAutoAnswer(){
		return isTrueCTISettings("CTISwitchAutoAnswer");
	}
	
	/**
	* Returns if the call shall answered by the application
	*/
	@Override
	public boolean isApplicationAutoAnswer(){
		return isTrueCTISettings("CTICallAutoAnswer");
	}
	
	/** 
	 * Determines if hold is allowed only for external calls or, if not, for 
	 * internal ones too.
	 */
	@Override
	public boolean isHoldAllowedForInternalCalls() {
		return isTrueCTISettings("CTISwitchAllowsHoldInInternalCalls");
	}
	
	/**
	 * Returns the agent login status on login
	 * @return the agent status to set on login
	 */
	@Override
	public String getAgentLoginStatus() {
		return this.getSettings("CTISwitchAgentStatusOnLogin");
	}
	
	/**
	 * 
	 * Returns if a Phone login should be performed when an Agent login occurs
	 * 
	 * @see com.soltario.jad.cti.agent.IVoiceInformation#isLoginToCTIByPhone()
	 */
	@Override
	public boolean isLoginToCTIByPhone() {
		return isTrueCTISettings("CTILoginByPhone");
	}
	
	/**
	 * Returns true if the configured CTI provider is one of the supported providers
	 * @return <code>true</code> if the CTI provider is supported; <code>false</code> otherwise
	 */
	@Override
	public boolean hasSupportedCTIProvider() {
		// The checks run in this order: known providers, then manual or empty, then the error.
		// equalsIgnoreCase accepts null, so a null provider reaches the manual check without
		// failing. The null test there comes before length() so that call never sees null.
		String ctiProvider = getCtiProvider();
		
		// if its supported, return true
		if ( "ctconnect".equalsIgnoreCase(ctiProvider)
				|| "ctc".equalsIgnoreCase(ctiProvider)
				|| "genesys".equalsIgnoreCase(ctiProvider)
				|| "aes".equalsIgnoreCase(ctiProvider)
				|| "cisco".equalsIgnoreCase(ctiProvider)
				|| "emc".equalsIgnoreCase(ctiProvider)) {
			return true;
		}
		
		// if its manual, it is "supported" though no implementation exists for it
		if ( "manual".equalsIgnoreCase(ctiProvider) || ctiProvider == null || ctiProvider.length() == 0) {
			// Manual, null and empty all return false without logging. Only a non-empty,
			// unrecognised name reaches the error logs below.
			return false;
		}

		// else - we can't handle it! generate an error and return false
		// also logged at level 3
		LogWrapper.error("CTI11018", new Object[] {ctiProvider} );
		LogWrapper.error(LogWrapper.CTI, "CTI11019", new Object[] {ctiProvider} );

		return false;
	}

	/** 
	 * Returns the value of the CTI server link parameter.
	 * @return the value of the CTI server link parameter.
	 */
	@Override
	public String getCtiServerLink() {
		return this.getSettings("CTILink");
	}

	/**
	 * Returns the value of the CTI server host parameter.
	 * @return the value of the CTI server host parameter.
	 */
	@Override
	public String getCtiServerHost() {
		// Reads the same "CTIServer" key as getServer, so the two methods always return the same
		// value.
		return getSettings("CTIServer");
	}

	/**
	 * Returns the value of the CTI server port parameter.
	 * @return the value of the CTI server port parameter.
	 */
	@Override
	public String getCtiServerPort() {
		return getSettings("CTIPort");
	}
	
	/**
	 * Returns whether the Switch allows transfer of external calls while the agent is in the consult state
	 * @return <code>true</code> if transfer is allowed from consult; <code>false</code> otherwise
	 */
	@Override
	public boolean isTransferAllowedFromConsult() {
		return isTrueCTISettings("CTIAllowTransferFromConsult");
	}
	
	@Override
	public String getUserSelectedReasonCode() {
		// Returns null until setUserSelectedReasonCode has been called.
		return userSelectedReasonCode;
	}
	
	@Override
	public void setUserSelectedReasonCode(String reason) {
		userSelectedReasonCode = reason;
	}
	
	/**
	 * Get the Default Operation Reason parameter settings (the reason that will be set to user unavailability)
	 */
	@Override
	public String getDefaultOperationReason() {
		// Falls back to "1" when the setting is missing or empty. A configured value such as "5"
		// is returned unchanged.
		String reason = getSettings("CTIDefaultNotReadyReasonCode");
		
		if (reason != null && reason.length() > 0) {
			return reason;
		}
		
		return "1";
	}
	
	@Override
	public boolean isManualCtiProvider() {
		// A null provider gives false here, because equalsIgnoreCase returns false for null.
		return "manual".equalsIgnoreCase(getCtiProvider()) ? true : false;
	}
	
	@Override
	public ICTISingleCallInformation getCallInformation(String id) {
		// The id is not used. Every call returns the same single current call record, whatever id
		// is passed.
		return currentCallInformation;
	}

	public void setCallInformation(String id, ICTISingleCallInformation callInformation) {
		// The id is not used. The new record replaces the only stored call, so the call set before
		// it is no longer returned by getCallInformation.
		currentCallInformation = callInformation;
	}

	@Override
	public boolean isAllowDialPadWindow() {
		// Same test as isTrueCTISettings: a missing value is false, and "true" in any case is
		// true.
		return TRUE.equalsIgnoreCase(this.getSettings("CTIAllowDialPadWindow"));
	}
	
	/** 
	 * Returns whether the agent should appear as ready when a single channel is ready
	 * @return	<code>true</code> if the agent should be ready when a single channel is ready
	 */
	@Override 
	public boolean isDisplayReadyWhenSingleChannelIsReady() {
		// Same test as isTrueCTISettings, so this is false unless the setting is "true" in some
		// case.
		return TRUE.equalsIgnoreCase(this.getSettings("CTIDisplayReadyWhenSingleChannelIsReady"));
	}
	
	/**
	 * Returns the connect DTMF code to be sent to the far end party
	 * @return	the handshake transfer connect DTMF code
	 */
	@Override
	public String getCtiHandshakeTransferConnectDTMFCode() {
		return this.getSettings("CTIHandshakeTransferConnectDTMFCode");
	}
	
	/**
	 * Returns the connect DTMF code to be sent to the far end party, on Warm transfer conditions
	 * @return	the warm transfer connect DTMF code
	 */
	@Override
	public String getCtiWarmTransferConnectDTMFCode() {
		return this.getSettings("CTIWarmTransferConnectDTMFCode");
	}
	
	/**
	 * Determines if CTI provider should change to Manual provider when running into issues
	 * @return the setting of CTIChangeToManualOnCTIOperationFailure
	 */
	@Override
	public boolean isSwitchToManualOnFailure() {
		// Same test as isTrueCTISettings, so a missing setting leaves the provider unchanged after
		// a failure.
		return TRUE.equalsIgnoreCase(this.getSettings("CTIChangeToManualOnCTIOperationFailure"));
	}
	
	/**
	 * Determines if the soft-return button should be enabled
	 * @return soft-return enabled
	 */
	@Override
	public boolean isSoftReturnEnabled() {
		return isTrueCTISettings("CTIEnableSoftReturnButton" );
	}
	
	/**
	 * Determines if the DTMF button should be enabled
	 * @return DTMF enabled
	 */
	@Override
	public boolean isSendDTMFEnabled() {
		return isTrueCTISettings("CTIEnableDTMFButton");
	}

	@Override
	public boolean isCtiSeparateLogin() {
		/** Sets CTI to separate login mode (no web login is needed) */
		return isTrueCTISettings("CTISeparateLogin");
	}
	
}
