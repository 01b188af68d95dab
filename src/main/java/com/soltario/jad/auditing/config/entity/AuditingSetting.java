package com.soltario.jad.auditing.config.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A named auditing switch, e.g. "AuditingEnabled" or "DBAuditingEnabled", with its value ("true"
 * turns it on).
 */
@Entity
@Table(name = "Audit_Settings")
public class AuditingSetting implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "NAME")
	private String name;

	@Column(name = "VALUE")
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
