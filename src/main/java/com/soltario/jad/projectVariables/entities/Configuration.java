/*
 * Persisted variable whose identity is the pair of name and environment; equals and hashCode use
 * only that pair, so two objects with the same name and environment but different values are
 * equal.
 */
package com.soltario.jad.projectVariables.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * A project variable: a named value for one environment (the name of a
 * {@link com.soltario.jad.projectVariables.ConfigurationEnvironment}). Name and environment
 * together identify it, so storing it again replaces its value.
 */
@Entity
public class Configuration implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "NAME")
	private String name;

	/**
	 * The environment is held as text, in a column declared 32 characters long.
	 */
	@Id
	@Column(name = "ENVIRONMENT", length = 32)
	private String environment;

	@Column(name = "VALUE", length = 4000)
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEnvironment() {
		return environment;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof Configuration))
			return false;
		Configuration other = (Configuration) obj;
		// The value is not compared, and in each field null matches only null.
		return (name == null ? other.name == null : name.equals(other.name))
				&& (environment == null ? other.environment == null : environment.equals(other.environment));
	}

	@Override
	public int hashCode() {
		// The hash is 31 times the name's hash plus the environment's hash, with each null
		// counting as 0, so two nulls give 0.
		return 31 * (name == null ? 0 : name.hashCode()) + (environment == null ? 0 : environment.hashCode());
	}
}
