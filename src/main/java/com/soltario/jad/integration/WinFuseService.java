/*
 * JPA entity for one row of the winfuse_distributed_services table, keyed jointly by project id
 * and service id through the WinFuseServiceKey id class. SoltarioAttribute labels each field with
 * a name and description and flags both key fields readonly.
 */
package com.soltario.jad.integration;

import com.soltario.metadata.SoltarioAttribute;
import com.soltario.metadata.SoltarioType;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

/**
 * The winfuse_distributed_services table implementation.
 *
 */
@SoltarioType(name="WinFuse Distributed Services")
@Entity
@Table(name="winfuse_distributed_services")
@IdClass(value=WinFuseServiceKey.class)
public class WinFuseService implements Serializable 
{
	/**
	 * Fixed at 1, so serialized instances stay compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * projectId plus ServiceId form the key declared by WinFuseServiceKey.
	 */
	@SoltarioAttribute(name = "Project Id", readonly = true, description = "The project Id for the service.")
	@Id
	@Column(name="ProjectId")
	private String projectId;
	
	@SoltarioAttribute(name = "Service Id", readonly = true, description = "The name of the service.")
	@Id
	@Column(name="ServiceId")
	private String serviceId;
	
	/**
	 * At most 64 characters, and never null.
	 */
	@SoltarioAttribute(name = "Service URL", description = "The URL of the service.")
	@Column(name="ServiceUrl", length=64, nullable=false)
	private String serviceUrl;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	/**
	 * The setter checks nothing; the length and nullable limits exist only on the column mapping.
	 */
	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

}
