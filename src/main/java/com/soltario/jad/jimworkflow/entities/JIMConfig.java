/*
 * Persisted name-value pair keyed by NAME, so each name maps to at most one stored value.
 */
package com.soltario.jad.jimworkflow.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * A named configuration value of the side-by-side JIM workflow.
 */
@Entity
public class JIMConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "NAME")
	private String name;

	/**
	 * The VALUE column is declared with length 4000, wider than the JPA default length that NAME
	 * gets.
	 */
	@Column(name = "VALUE", length = 4000)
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
