/*
 * Supplies the integer primary key, column ID, for every JPA entity that extends this class.
 */
package com.soltario.jad.messaging.data;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.TableGenerator;

@MappedSuperclass
public abstract class AbstractEntity implements Serializable{
	
	/**
	 * Ids come from the SEQUENCE_TABLE row whose SEQ_NAME is AGENT_TASK, counted in SEQ_COUNT.
	 * Every subclass draws from that one row, so ids are unique across all of them.
	 */
	@Id
	@Column (name = "ID")
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "AGENT_TASK_SEQ")
	@TableGenerator(name = "AGENT_TASK_SEQ", table = "SEQUENCE_TABLE", pkColumnName = "SEQ_NAME", valueColumnName = "SEQ_COUNT", pkColumnValue = "AGENT_TASK")
	private Integer id;


	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	

}
