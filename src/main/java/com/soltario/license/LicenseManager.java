package com.soltario.license;

/**
 * Asks the licence server for, and gives back, the licence of a product for one session.
 */
public interface LicenseManager {

	/**
	 * Asks for the licence of the product for the session. A result below zero refuses it; -1
	 * lets a session keep a licence it was already granted, anything lower refuses outright.
	 * 
	 * @param firstTime true at login, false when a session checks its licence again
	 */
	int allow(String product, String version, String machine, String sessionId, String user, boolean firstTime);

	/**
	 * Gives back the licence the session holds for the product.
	 */
	void disconnect(String product, String version, String machine, String sessionId);
}
