/*
 * Value key that pairs a project id with a service id; two keys are equal when both ids match,
 * with null matching null, and hashCode mixes the same two fields so equal keys hash alike.
 */
package com.soltario.jad.integration;

import java.io.Serializable;

/**
 * Composite key of {@link WinFuseService}: project and service.
 */
public class WinFuseServiceKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String projectId;
	private String serviceId;

	public WinFuseServiceKey() {
	}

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

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof WinFuseServiceKey))
			return false;
		WinFuseServiceKey other = (WinFuseServiceKey) obj;
		return eq(projectId, other.projectId) && eq(serviceId, other.serviceId);
	}

	@Override
	public int hashCode() {
		int result = 1;
		// With both ids null the result is 31 * (31 * 1 + 0) + 0 = 961.
		result = 31 * result + (projectId == null ? 0 : projectId.hashCode());
		result = 31 * result + (serviceId == null ? 0 : serviceId.hashCode());
		return result;
	}

	/**
	 * Null equals only null; otherwise a's own equals decides.
	 */
	private static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
