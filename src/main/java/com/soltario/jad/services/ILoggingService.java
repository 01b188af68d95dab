/*
 * Invocable service exposing a single addLogging operation that records a remark under a subject
 * category and may throw any exception.
 */
package com.soltario.jad.services;

import com.soltario.service.annotations.ExposedOperation;
import com.soltario.service.beans.IInvocableService;

public abstract interface ILoggingService extends IInvocableService {
 
  @ExposedOperation(name="addLogging")
  public void addLogging(String subjectCategory, String remark) throws Exception;
}
