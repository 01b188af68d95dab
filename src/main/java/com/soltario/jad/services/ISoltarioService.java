/*
 * Combines the inherited push operations with two more exposed operations under one service name
 * and namespace.
 */
package com.soltario.jad.services;

import com.soltario.service.annotations.ExposedOperation;
import com.soltario.service.annotations.ExposedService;
import com.soltario.service.beans.IInvocableService;

/**
 * Exposed as SoltarioService, adding ShowTab and getIsProcessNested to the push operations.
 */
@ExposedService(name = "SoltarioService", targetNamespace = "http://www.vendor.example")
public interface ISoltarioService extends IInvocableService, IPushService {
  
  @ExposedOperation(name = "ShowTab")
  public void ShowTab(String tab) throws Exception;
  
  /**
   * Takes a numeric process ID but returns a String, so callers must interpret whatever text the
   * implementation returns.
   */
  @ExposedOperation(name = "getIsProcessNested")
  public String getIsProcessNested(int processId) throws Exception;

}
