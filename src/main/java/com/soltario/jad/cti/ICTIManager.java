/*
 * Gives access to the voice operation proxy, the voice information and the agent information
 * through three accessors.
 */
package com.soltario.jad.cti;

import com.soltario.jad.cti.agent.IAgentInformation;
import com.soltario.jad.cti.agent.IVoiceInformation;
import com.soltario.jad.cti.agent.IVoiceOperationProxy;

public interface ICTIManager {	
	
	public IVoiceOperationProxy getVoiceOperationProxy();

	public IVoiceInformation getVoiceInformation();

	public IAgentInformation getAgentInformation();

}
