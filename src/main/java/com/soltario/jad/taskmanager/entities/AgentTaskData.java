package com.soltario.jad.taskmanager.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * A named value attached to an agent task. Within a task the name identifies the value: two
 * entries with the same name are equal. The task is not readable from here, so that a task turns to
 * JSON without a cycle.
 */
@Entity
public class AgentTaskData implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	@Column(name = "ID")
	private Long id;

	@ManyToOne
	@JoinColumn(name = "AGENT_TASK_ID", nullable = false)
	private AgentTask agentTask;

	@Column(name = "NAME", nullable = false)
	private String name;

	@Column(name = "VALUE", length = 4000)
	private String value;

	public void setAgentTask(AgentTask agentTask) {
		this.agentTask = agentTask;
	}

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

	/**
	 * A copy of this entry, not yet stored, attached to the given task.
	 */
	public AgentTaskData duplicate(AgentTask task) {
		AgentTaskData copy = new AgentTaskData();
		copy.setAgentTask(task);
		copy.setName(name);
		copy.setValue(value);
		return copy;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof AgentTaskData))
			return false;
		AgentTaskData other = (AgentTaskData) obj;
		return name == null ? other.name == null : name.equals(other.name);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}
}
