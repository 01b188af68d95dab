/*
 * Callback that receives CTI event data as an untyped map and may throw any exception.
 */
package com.soltario.jad.services;

import java.util.Map;

public interface JADCTIEventListener {
	public void CTIEventReceived(Map<?, ?> eventData) throws Exception;
}
