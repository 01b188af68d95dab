/*
 * JPA entity that stores one row per product, site and role combination, holding an optional
 * context root and layout for that combination. The three key columns together form the row's
 * identity, so saving a second row with the same three values targets the existing row and does
 * not add a duplicate.
 */
package com.soltario.jad.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;

/**
 * Because the identity spans three fields, JobMappingKey stands in for it when looking rows up.
 */
@Entity
@IdClass(JobMappingKey.class)
public class JobMapping implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "PRODUCT", length = 64, nullable = false)
	private String product;

	/**
	 * Site and role are required and limited to 64 characters, the same limit as product.
	 */
	@Id
	@Column(name = "SITE", length = 64, nullable = false)
	private String site;

	@Id
	@Column(name = "ROLE", length = 64, nullable = false)
	private String role;

	/**
	 * Neither column sets a length or forbids null, so each may be left unset.
	 */
	@Column(name = "CONTEXTROOT")
	private String contextRoot;

	@Column(name = "LAYOUT")
	private String layout;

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
	public String getContextRoot() {
		return contextRoot;
	}
	public void setContextRoot(String contextRoot) {
		this.contextRoot = contextRoot;
	}

	public String getLayout() {
		return layout;
	}
	public void setLayout(String layout) {
		this.layout = layout;
	}

}
