/*
 * Records product version details in VERSION_INFO, with one row per product version string and an
 * optional build version, build date and patch notes. Every field is a plain string with a getter
 * and setter and no validation.
 */
package com.soltario.jad.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "VERSION_INFO")
public class VersionInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The version text itself is the primary key, so each distinct version string maps to exactly
	 * one row.
	 */
	@Id
	@Column(name = "PRODUCT_VERSION", nullable = false, length = 100)
	private String productVersion;

	@Column(name = "PRODUCT_BUILD_VERSION", length = 100)
	private String productBuildVersion;

	/**
	 * The build date is kept as text rather than as a date type, so its format is whatever the
	 * writer stored, and sorting on it is alphabetical.
	 */
	@Column(name = "BUILD_DATE")
	private String buildDate;

	/**
	 * Patch details may hold up to 2048 characters.
	 */
	@Column(name = "PATCH_INFORMATION", length = 2048)
	private String patchInformation;

	public String getProductVersion()
	{
		return productVersion;
	}

	public void setProductVersion(String productVersion)
	{
		this.productVersion = productVersion;
	}

	public String getProductBuildVersion()
	{
		return productBuildVersion;
	}

	public void setProductBuildVersion(String productBuildVersion)
	{
		this.productBuildVersion = productBuildVersion;
	}

	public String getPatchInformation()
	{
		return patchInformation;
	}

	public void setPatchInformation(String patchInformation)
	{
		this.patchInformation = patchInformation;
	}

	public String getBuildDate()
	{
		return buildDate;
	}

	public void setBuildDate(String buildDate)
	{
		this.buildDate = buildDate;
	}
}
