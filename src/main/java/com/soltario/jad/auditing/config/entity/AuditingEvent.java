/*
 * JPA entity of one row of Audit_Points: the point name is the primary key, and its enabled flag
 * is kept as text, not as a boolean.
 */
package com.soltario.jad.auditing.config.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An auditing point (see AuditingConstants.AuditingPoint), e.g. "Login", and whether it is audited
 * ("true").
 */
@Entity
@Table(name = "Audit_Points")
public class AuditingEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "POINT")
	private String point;

	/**
	 * Stored as a string, not parsed here, so a reader must compare it as text.
	 */
	@Column(name = "ENABLED")
	private String enabled;

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}
}
