/*
 * Declares the operations that the voice, media and open-media dispatchers share.
 * AbstractCTICommandDispatcher implements queryStatus, attachData and deleteAttachData by building
 * a parameter map for invokeOperation, and its shouldActivateOperationTimer returns false.
 */
package com.soltario.jad.cti.command;

import com.soltario.jad.cti.event.EventTimerManager;
import com.soltario.jad.services.interfaces.cti.gateway.ICTIGatewayServices;

import java.util.Map;

public interface CommandDispatcher {
	
	void queryStatus() throws Exception;

	void attachData(String key, String value, String callId, String dn) throws Exception;

	void deleteAttachData(String callId, String dn, String key) throws Exception;
	
	void setGatewayService(ICTIGatewayServices gatewayService);
	
	ICTIGatewayServices getGatewayService(); 

	EventTimerManager getCtiEventTimerMgr();


	boolean shouldActivateOperationTimer(Map<String, String> map);
	

}
