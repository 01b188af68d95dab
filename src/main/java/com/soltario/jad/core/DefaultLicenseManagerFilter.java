package com.soltario.jad.core;

import com.soltario.jad.JadConstants;
import com.soltario.license.LicenseManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Base of the filters that ask the licence manager whether a product may still be used in a
 * session. The licence is asked again at most once per VERIFY_INTERVAL for a session; subclasses
 * store the time of the last grant in the session under JadConstants.JAD_LAST_ALLOW.
 */
public abstract class DefaultLicenseManagerFilter {

	/**
	 * Milliseconds between two licence checks of one session.
	 */
	protected static final long VERIFY_INTERVAL = 60 * 1000;

	protected LicenseManager licenseManager;

	/**
	 * The licensed product this filter checks.
	 */
	public abstract String getProduct();

	/**
	 * True when the request may go on.
	 */
	public abstract boolean allow(HttpServletRequest request);

	/**
	 * True unless the request's session was granted less than VERIFY_INTERVAL ago.
	 */
	protected boolean shouldVerifyLicense(HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		Long lastAllow = session == null ? null : (Long) session.getAttribute(JadConstants.JAD_LAST_ALLOW);
		return lastAllow == null || System.currentTimeMillis() - lastAllow >= VERIFY_INTERVAL;
	}

	protected String getShrinkedSessionId(HttpSession session) {
		return SessionIdProvider.shrink(session.getId());
	}

	public void setLicenseManager(LicenseManager licenseManager) {
		this.licenseManager = licenseManager;
	}
}
