package com.soltario.jad.auditing.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * A named parameter of an audited entry. The subclasses add the id and the entry the parameter
 * belongs to.
 */
@MappedSuperclass
public class Param implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	@Column(name = "PARAM_NAME")
	private String name;

	@Column(name = "PARAM_VALUE", length = 4000)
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
