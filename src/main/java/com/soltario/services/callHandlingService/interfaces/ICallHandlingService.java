/*
 * Invocable call-control service with a generic operation driven by a string map, cold transfer
 * and dial to a target DN, and agent status updates from a map.
 */
package com.soltario.services.callHandlingService.interfaces;

import com.soltario.service.beans.IInvocableService;

import java.util.HashMap;

public interface ICallHandlingService extends IInvocableService {
  void handleCallOperation(HashMap<String, String> data);

  void coldTransfer(String targetDN);

  void dial(String targetDN);

  void setAgentStatus(HashMap<String, String> data);
}
