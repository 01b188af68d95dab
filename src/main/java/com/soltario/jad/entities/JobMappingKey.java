/*
 * Value key of three strings: product, site and role, any of which may be null. Two keys are equal
 * when each pair of fields matches, with null matching only null. hashCode mixes the same three
 * fields, so equal keys always hash alike.
 */
package com.soltario.jad.entities;

import java.io.Serializable;

/**
 * Composite key of {@link JobMapping}: product, site and role.
 */
public class JobMappingKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String product;
	private String site;
	private String role;

	/**
	 * The no-argument constructor leaves every field null until the setters fill them.
	 */
	public JobMappingKey() {
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof JobMappingKey))
			return false;
		JobMappingKey other = (JobMappingKey) obj;
		return eq(product, other.product) && eq(site, other.site) && eq(role, other.role);
	}

	@Override
	public int hashCode() {
		// Each field is folded in as 31 times the running value plus its hash, with null counting
		// as 0. Product "a" (hash 97) alone gives 31+97=128, then 3968, then 123008.
		int result = 1;
		result = 31 * result + (product == null ? 0 : product.hashCode());
		result = 31 * result + (site == null ? 0 : site.hashCode());
		result = 31 * result + (role == null ? 0 : role.hashCode());
		return result;
	}

	private static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
