/*
 * Invocable service that adds one terminate operation taking an action string.
 */
package com.soltario.jad.interfaces;

import com.soltario.service.beans.IInvocableService;

public interface InternalService extends IInvocableService {

	public void terminate(String action);

}
