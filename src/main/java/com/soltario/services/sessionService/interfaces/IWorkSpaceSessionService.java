/*
 * Invocable service that reads and updates session data as string maps, refreshes a portlet by URL
 * and runs custom operations described by a map. Its nested enum holds one error constant with its
 * code.
 */
package com.soltario.services.sessionService.interfaces;

import com.soltario.service.beans.IInvocableService;

import java.util.HashMap;

public interface IWorkSpaceSessionService extends IInvocableService {
  enum WorkSpaceSessionErrors {
    PUSH_JIM_WS_SESSION_EXCEPTION("JIM11000");

    private final String errorCode;

    private WorkSpaceSessionErrors(String errorCode) {
      this.errorCode = errorCode;
    }

    public String getErrorCode() {
      return errorCode;
    }
  }

  HashMap<String, String> getSessionData();

  void updateSessionData(HashMap<String, String> data);

  void refreshPortlet(String url);

  void performCustomOperations(HashMap<String, String> data);
}
