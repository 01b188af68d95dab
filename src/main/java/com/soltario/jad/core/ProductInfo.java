package com.soltario.jad.core;

import java.io.Serializable;

/**
 * Facts about this product that the licence requests carry; set in the Spring context.
 */
public class ProductInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String licenseVersion;

	/**
	 * The product version the licence is asked for.
	 */
	public String getLicenseVersion() {
		return licenseVersion;
	}

	public void setLicenseVersion(String licenseVersion) {
		this.licenseVersion = licenseVersion;
	}
}
