package com.soltario.jad.search.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * JPA entity holding the indexing state of one project. Lookups by projectId expect at most one
 * row per project, but no unique constraint is declared here.
 */
@Entity
@Table(name = "IndexInfo")
public class IndexInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	private Integer id;


	@Column(name = "PROJECT_ID")
	private String projectId;

	@Column(name = "STATUS", length=512)
	private String indexStatus;

	/**
	 * Kept as plain text, so the database neither parses nor orders it as a time.
	 */
	@Column(name = "TIME")
	private String indexTime;
	
	@Column(name = "SHOULD_SCHEDULE")
	private boolean shouldSchedule;

	
	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @return the projectId
	 */
	public String getProjectId() {
		return projectId;
	}

	/**
	 * @param projectId
	 *            the projectId to set
	 */
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	/**
	 * @return the indexStatus
	 */
	public String getIndexStatus() {
		return indexStatus;
	}

	/**
	 * @param indexStatus
	 *            the indexStatus to set
	 */
	public void setIndexStatus(String indexStatus) {
		this.indexStatus = indexStatus;
	}

	/**
	 * @return the indexTime
	 */
	public String getIndexTime() {
		return indexTime;
	}

	/**
	 * @param indexTime
	 *            the indexTime to set
	 */
	public void setIndexTime(String indexTime) {
		this.indexTime = indexTime;
	}

	public boolean isShouldSchedule() {
		return shouldSchedule;
	}

	public void setShouldSchedule(boolean shouldSchedule) {
		this.shouldSchedule = shouldSchedule;
	}
	
	

}
