/*
 * Takes credentials, a numeric call ID and a load string through init, and adds notifications by
 * subject, category and text.
 */
package com.soltario.jad.services;

public interface JADWSInterface {

	public void init(String username, String password, int callId,
			String currentLoad);

	public void addNotification(String subject, String category, String text)
			throws Exception;

}
