/*
 * Declares the voice operations a dispatcher offers on top of the shared CommandDispatcher ones.
 * Call operations take a call id and dn, and the transfer, consultation and conference steps take
 * dnc, dna, mode, device type and data as strings.
 */
package com.soltario.jad.cti.command;

import com.soltario.jad.services.interfaces.cti.gateway.ICTIGatewayServices;

public interface IVoiceCommandDispatcher extends CommandDispatcher{

	void init() throws Exception;

	void login() throws Exception;
	
	void logout() throws Exception;
	
	void destroy() throws Exception;
	
	void setAgentStatus(String status, String reason) throws Exception;

	void answer(String callId, String dn) throws Exception;

	void hold(String callId, String dn) throws Exception;

	void holdOff(String callId, String dn) throws Exception;
	
	void disconnect(String callId, String dn) throws Exception;
	
	/**
	 * Overload of disconnect that adds a keepConnection flag.
	 */
	void disconnect(String callId, String dn,boolean keepConnection) throws Exception;

	void dial(String dnc, String dna, String deviceType) throws Exception;

	void consultation(String dnc, String dna, String destination, String mode, String deviceType, String data) throws Exception;

	void coldTransfer(String dnc, String dna, String destination, String mode, String deviceType, String data) throws Exception;

	void warmTransferStart(String dnc, String dna, String destination, String mode, String deviceType, String data) throws Exception;

	void warmTransferComplete(String dnc, String dna, String mode, String deviceType, String data) throws Exception;

	void transferFromConsultation(String dnc, String dna, String mode, String deviceType, String data) throws Exception;
	
	void joinConference(String dnc, String dna, String mode, String deviceType, String data) throws Exception;
	
	void reconnect(String callId, String dn, String mode, String deviceType) throws Exception;

	/**
	 * Re-declares the gateway accessors from CommandDispatcher with the same signatures, so the
	 * contract is unchanged.
	 */
	@Override
	void setGatewayService(ICTIGatewayServices gatewayService);
	
	@Override
	ICTIGatewayServices getGatewayService();	
	
	/**
	 * Takes the digits as a single string together with the dn to send them on.
	 */
	void sendDtmf(String dtmf, String dn) throws Exception;
	
	void toggle(String callId, String dn) throws Exception;
}
