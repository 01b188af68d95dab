package com.soltario.license;

import com.soltario.jad.logging.LogWrapper;

/**
 * The licence manager of this installation. Licences are granted only by the licence server,
 * and there is none to ask here, so every request for a licence is refused.
 */
public class LicenseManagerImpl implements LicenseManager {

	/**
	 * The answer to every request: refused, with no licence kept.
	 */
	private static final int REFUSED = -2;

	@Override
	public int allow(String product, String version, String machine, String sessionId, String user, boolean firstTime) {
		LogWrapper.warn("LicenseManager: no licence server; licence for " + product + " " + version + " refused (session "
				+ sessionId + ")");
		return REFUSED;
	}

	/**
	 * Nothing is granted, so nothing is given back.
	 */
	@Override
	public void disconnect(String product, String version, String machine, String sessionId) {
		LogWrapper.debug("LicenseManager: disconnect " + product + " for session " + sessionId);
	}
}
