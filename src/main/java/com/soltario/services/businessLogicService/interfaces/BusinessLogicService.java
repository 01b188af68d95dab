/*
 * Invocable service that loads a page by URL, adds agent notes and selects a disposition from a
 * string map. Its nested enum pairs each business-logic error with a fixed code string.
 */
package com.soltario.services.businessLogicService.interfaces;

import com.soltario.service.beans.IInvocableService;

import java.util.HashMap;

public interface BusinessLogicService extends IInvocableService {

  enum BusinessLogicServiceErrors {
    PUSH_JIM_BSNS_EXCEPTION("JIM11001"), JIM_DISPOSITION_ERR("JIM11002");

    /**
     * Set once per constant by the private constructor and read only through getErrorCode.
     */
    private final String errorCode;

    private BusinessLogicServiceErrors(String errorCode) {
      this.errorCode = errorCode;
    }

    public String getErrorCode() {
      return errorCode;
    }
  }

  void loadPage(String pageUrl);

  void addAgentNotes(String notes);

  void selectDispositionValue(HashMap<String, String> data);
}
