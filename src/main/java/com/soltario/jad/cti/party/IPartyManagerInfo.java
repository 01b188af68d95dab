/*
 * Read-only view of a party manager: ANI and DNIS values, call count, participant views by role,
 * busy state and busy reason.
 */
package com.soltario.jad.cti.party;

public interface IPartyManagerInfo {
	String getANI();
	String getDNIS();
	int getNumberOfCalls();
	IPartyInfo getCustomerInfo();
	IPartyInfo getCallingAgentInfo();
	IPartyInfo getAgentPartyInfo();
	IPartyInfo getSupervisorInfo();
	String getCurrentBusyReasonCode();
	boolean getBusy();
	boolean isBusyChanged();
	String getManualModeCallID();
}
