/*
 * Serializable record of one participant in a call, read through IPartyInfo. The constructor sets
 * only dn, call id and status. Subclasses fix the role through the protected setRole, and every
 * other field stays null or false until its setter is called.
 */
package com.soltario.jad.cti.party;

import java.io.Serializable;

public class AbstractParty implements IPartyInfo, PartyConstants, Serializable {
	private static final long serialVersionUID = 1L;

	protected String callId;
	protected String uniqueId;
	protected String transferredUniqueId;
	protected String dn;
	protected String status;
	protected String role;
	protected Object attachedData;
	protected String huntGroup;
	protected boolean internal;

	public AbstractParty(String dn, String callId, String state) {
		this.dn = dn;
		this.callId = callId;
		// The third argument becomes the status; AgentParty's no-argument constructor passes
		// STATUS.AGENT here.
		this.status = state;
	}

	public String getCallId() {
		return callId;
	}

	public String getDN() {
		return dn;
	}

	public String getRole() {
		return role;
	}

	public String getStatus() {
		return status;
	}

	public boolean isInternal() {
		return internal;
	}

	public void setInternal(boolean external) {
		this.internal = external;
	}

	public void setCallId(String callId) {
		this.callId = callId;
	}

	public void setDn(String dn) {
		this.dn = dn;
	}

	protected void setRole(String role) {
		this.role = role;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * For example, an agent with dn 1001, call id c1 and status STATUS_INCALL prints as
	 * "ROLE_AGENT: dn=1001, callId=c1, status=STATUS_INCALL"; an unset role prints as "null".
	 */
	public String toString() {
		return this.role + ": dn=" + this.dn + ", callId=" + this.callId
				+ ", status=" + this.status;
	}

	public Object getAttachedData() {
		return attachedData;
	}

	public void setAttachedData(Object attachedData) {
		this.attachedData = attachedData;
	}

	public String getHuntGroup() {
		return huntGroup;
	}

	public void setHuntGroup(String huntGroup) {
		this.huntGroup = huntGroup;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getTransferredUniqueId() {
		return transferredUniqueId;
	}

	public void setTransferredUniqueId(String transferredUniqueId) {
		this.transferredUniqueId = transferredUniqueId;
	}

}
