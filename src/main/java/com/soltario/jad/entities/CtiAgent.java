/*
 * Maps one CTI_AGENT row per user name, holding the telephony details tied to that user: profile,
 * extension, group, CTI login name and password, outbound extension and agent id. It is a plain
 * JPA entity with getters and setters and no logic of its own, so every rule on these values comes
 * from the column mappings. Because the user name is the primary key, one user can have at most
 * one agent row.
 */
package com.soltario.jad.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "CTI_AGENT")
public class CtiAgent implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primary key assigned by the caller; no generator is declared, so it must be set before the
	 * entity is persisted.
	 */
	@Id
	@Column(name = "USERNAME", nullable = false)
	private String userName;

	@Column(name = "CTIPROFILE")
	private String ctiProfile;

	/**
	 * Declared NOT NULL, as are USERNAME and AGENTID; the remaining columns may be left null.
	 */
	@Column(name = "EXTNUMBER", nullable = false)
	private String extNumber;

	@Column(name = "GROUPID")
	private String groupId;

	@Column(name = "CTILOGINNAME")
	private String ctiLoginName;

	@Column(name = "CTIPASSWORD")
	private String ctiPassword;

	@Column(name = "OUTBOUNDEXT")
	private String outboundExt;

	/**
	 * Required but not the primary key, and nothing in this mapping marks it unique, so several
	 * rows may share an agent id.
	 */
	@Column(name = "AGENTID", nullable = false)
	private String agentId;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCtiProfile() {
		return ctiProfile;
	}

	public void setCtiProfile(String ctiProfile) {
		this.ctiProfile = ctiProfile;
	}

	public String getExtNumber() {
		return extNumber;
	}

	public void setExtNumber(String extNumber) {
		this.extNumber = extNumber;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getCtiLoginName() {
		return ctiLoginName;
	}

	public void setCtiLoginName(String ctiLoginName) {
		this.ctiLoginName = ctiLoginName;
	}

	public String getCtiPassword() {
		return ctiPassword;
	}

	public void setCtiPassword(String ctiPassword) {
		this.ctiPassword = ctiPassword;
	}

	public String getOutboundExt() {
		return outboundExt;
	}

	public void setOutboundExt(String outboundExt) {
		this.outboundExt = outboundExt;
	}

	public String getAgentId() {
		return agentId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

}
