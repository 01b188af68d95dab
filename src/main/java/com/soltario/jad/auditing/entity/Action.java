package com.soltario.jad.auditing.entity;

import com.soltario.jad.auditing.AuditingUtils;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.MapKeyColumn;
import javax.persistence.Table;

/**
 * Root of the audited actions: a named action taken at a time, with its parameters. Each subtype
 * table joins to this one on ACTION_ID and names the parent the action belongs to (agent session,
 * interaction, process or application).
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "Audit_Actions")
public class Action implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * -1 until stored; the DAO stores actions with an id of 0 or below as new rows.
	 */
	@Id
	@GeneratedValue
	@Column(name = "ACTION_ID")
	private Long id = -1L;

	@Column(name = "ACTION_NAME")
	private String name;

	@Column(name = "ACTION_TIME")
	private Timestamp time;

	@ElementCollection(fetch = FetchType.EAGER)
	@CollectionTable(name = "Audit_Action_Params", joinColumns = @JoinColumn(name = "ACTION_ID"))
	@MapKeyColumn(name = "PARAM_NAME")
	@Column(name = "PARAM_VALUE", length = 4000)
	private Map<String, String> actionParams = new HashMap<String, String>();

	/**
	 * No-arg constructor that JPA needs for loading rows.
	 */
	public Action() {
	}

	/**
	 * A new action of the given name, taken now.
	 */
	public Action(String name) {
		this.name = name;
		this.time = AuditingUtils.getCurrentTime();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public Timestamp getTime() {
		return time;
	}

	public Map<String, String> getActionParams() {
		return actionParams;
	}

	public void setActionParams(Map<String, String> actionParams) {
		this.actionParams = actionParams;
	}

	/**
	 * Adds a parameter; a second parameter of the same name replaces the first.
	 */
	public void addActionParam(String name, String value) {
		actionParams.put(name, value);
	}
}
