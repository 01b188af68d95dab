/*
 * Declares the voice channel's CTI settings: the provider, switch type and server address, switch
 * and application behaviour flags (auto-answer, reconnect, reporting of agent events, moving to
 * after-call work), transfer types and DTMF codes, and manual-mode options. Only the CTI profile
 * name and the user-selected reason code have setters here; everything else is read-only.
 */
package com.soltario.jad.cti.agent;

public interface IVoiceInformation extends ICTIInformation {
	public String getCtiProfileName();
	public void setCtiProfileName(String ctiProfileName);
	public String getCtiProvider();
	public String getSwitchType();
	public boolean isAllowDialPadWindow();
	public boolean isCtiEnableReconnect();
	public boolean isReportAllEventsToClient();
	public boolean isOutboundCallMode();
	public boolean isSwitchSendingRepeatedAgentStatusEvents();
	public boolean shouldMoveToACW();
	public boolean isAgentStatusDuringCallSetBySwitch();
	public boolean isSwitchReportingAgentEvents();
	public String getAgentLoginStatus();
	public boolean isSwitchAutoAnswer();
	public boolean isApplicationAutoAnswer();
	public boolean isHoldAllowedForInternalCalls();
	public boolean isLoginToCTIByPhone();
	public boolean hasSupportedCTIProvider();
	public String getCtiServerLink();
	public String getCtiServerHost();
	public String getCtiServerPort();
	public String getDefaultTransferType();
	/**
	 * Holds the reason code the user picked, separate from getDefaultOperationReason.
	 */
	public void setUserSelectedReasonCode(String userSelectedReasonCode);
	public String getUserSelectedReasonCode();
	public String getDefaultOperationReason();
	public String getOutboundAccessCode();
	public boolean isTransferAllowedFromConsult();
	/**
	 * Lists the allowed transfer types, alongside getDefaultTransferType and the
	 * isMultipleTransferTypes flag.
	 */
	public String[] getTransferTypes();
	public boolean isMultipleTransferTypes();
	public boolean isManualCtiProvider();
	/**
	 * Gives per-call details, such as the termination reason, looked up by the switch's call id.
	 */
	public ICTISingleCallInformation getCallInformation( String callId );
	public boolean isDisplayReadyWhenSingleChannelIsReady();
	public String getCtiHandshakeTransferConnectDTMFCode();
	public String getCtiWarmTransferConnectDTMFCode();
	public boolean isSwitchToManualOnFailure();
	public boolean isSoftReturnEnabled();
	public boolean isSendDTMFEnabled();
	public boolean isCtiSeparateLogin();
}
