package com.soltario.jad.cti.sla;

import java.io.Serializable;

/**
 * Serializable, so implementations must mark non-serializable references transient, as
 * DefaultSLABehavior does with its session information.
 */
public interface SLABehavior extends Serializable {

  enum SLAErrors {

    /**
     * Error code logged when pushing an SLA bar message to the client fails.
     */
    PUSH_SLA_EXCEPTION("SLA11000");

    private final String errorCode;

    SLAErrors(String errorCode) {
      this.errorCode = errorCode;
    }

    public String getErrorCode() {
      return errorCode;
    }

  }

  /**
   * is Disposition Time Included in SLA calculation
   */
  public boolean isDispositionTimeIncludedInSLA();

  /**
   * Method for displaying the SLA bar
   */
  public boolean isDisplaySLAbar();
  
  /**
   * start the SLA timer in the client
   */
  public void startSLABar();
  
  /**
   * start the SLA timer in the client
   * 
   * @param timeInSeconds the amount of initial seconds
   */
  public void startSLABar(int timeInSeconds);
  
  /**
   * freeze the SLA bar
   */
  public void freezeSLABar();

}
