/*
 * Invocable service exposing two operations, pushMessage and pushString, each taking a content ID
 * and a content string and allowed to throw any exception.
 */
package com.soltario.jad.services;

import com.soltario.service.annotations.ExposedOperation;
import com.soltario.service.beans.IInvocableService;

public interface IPushService extends IInvocableService {


	@ExposedOperation(name = "pushMessage")
	public abstract void pushMessage(String contenId, String content) throws Exception;

	@ExposedOperation(name = "pushString")
	public abstract void pushString(String contenId, String content) throws Exception;
}
