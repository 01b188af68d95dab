package com.soltario.jad.cti.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A row of BUSYREASONCODES: a not-ready (busy) reason the agent can choose, identified by its code,
 * with the name and description shown to the agent.
 */
@Entity
@Table(name = "BUSYREASONCODES")
public class BusyReasonCode implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "CODE", length = 64)
	private String code;

	@Column(name = "NAME", length = 64, nullable = false)
	private String name;

	@Column(name = "DESCRIPTION")
	private String description;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
