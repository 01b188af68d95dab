/*
 * Invocable service with one addTask call that takes a string map and returns a boolean.
 */
package com.soltario.services.bpmService.interfaces;

import com.soltario.service.beans.IInvocableService;

import java.util.HashMap;

public interface BPMService extends IInvocableService {
  boolean addTask(HashMap<String, String> data);
}
