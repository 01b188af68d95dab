package com.soltario.jad.agentDisposition.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * A wrap-up (disposition) code that the agent picks after a call, with the text shown for it.
 * Codes form a hierarchy: a code without parent is of the first level.
 */
@Entity
public class DispositionCode implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "CODE", length = 64)
	private String code;

	@Column(name = "DISPLAY_VALUE")
	private String displayValue;

	@ManyToOne
	@JoinColumn(name = "PARENT_CODE")
	private DispositionCode parent;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}

	public DispositionCode getParent() {
		return parent;
	}

	public void setParent(DispositionCode parent) {
		this.parent = parent;
	}
}
