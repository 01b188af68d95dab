/*
 * Pushes SLA bar commands to the agent's client, but only when isDisplaySLAbar is true, and here
 * it always returns false. As it stands, every start and freeze method returns without pushing,
 * and a subclass must override isDisplaySLAbar to turn the pushes on. The pushes take their
 * request from sessionInformation, so that must be set before they can run.
 */
package com.soltario.jad.cti.sla;

import com.soltario.jad.cti.agent.ISessionInformation;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.PushHelper;

import javax.servlet.http.HttpServletRequest;

public class DefaultSLABehavior implements SLABehavior {
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so it is null after deserialization and must be set again before any push.
	 */
	protected transient ISessionInformation sessionInformation;
	
	/**
	 * @return the sessionInformation
	 */
	public ISessionInformation getSessionInformation() {
		return sessionInformation;
	}

	/**
	 * @param sessionInformation
	 *            the sessionInformation to set
	 */
	public void setSessionInformation(ISessionInformation sessionInformation) {
		this.sessionInformation = sessionInformation;
	}
	
	/* (non-Javadoc)
	 * @see com.soltario.jad.cti.sla.SLABehavior#isDispositionTimeIncludedInSLA()
	 */
	@Override
	public boolean isDispositionTimeIncludedInSLA() {
		return false;
	}
	
	
	@Override
	public void startSLABar(int timeInSceonds) {
		if (isDisplaySLAbar()) {
			HttpServletRequest request = this.getSessionInformation()
					.getRequest();
			try {
				// The initial seconds go out as an Integer payload; any push failure is logged
				// with code SLA11000 and not rethrown.
				PushHelper.pushMessage(request, "startSLABar", Integer.valueOf(timeInSceonds));
			} catch (Exception pushEx) {
				LogWrapper.error(SLAErrors.PUSH_SLA_EXCEPTION.getErrorCode(),pushEx,
						new Object[] { "startSLABar(timeInSceonds)" });
			}
		}
	}
	
	@Override
	public void startSLABar() {
		if (isDisplaySLAbar()) {
			HttpServletRequest request = this.getSessionInformation()
					.getRequest();
			try {
				// Unlike the timed overload, this sends an empty string as the payload.
				PushHelper.pushMessage(request, "startSLABar", "");
			} catch (Exception pushEx) {
				LogWrapper.error(SLAErrors.PUSH_SLA_EXCEPTION.getErrorCode(),pushEx,
						new Object[] { "startSLABar" });
			}
		}
	}	
	
	public void freezeSLABar() {
		if (isDisplaySLAbar()) {
			HttpServletRequest request = this.getSessionInformation().getRequest();
			try {
				PushHelper.pushMessage(request, "freezeSLABar", "");
			} catch (Exception pushEx) {
				LogWrapper.error(SLAErrors.PUSH_SLA_EXCEPTION.getErrorCode(),pushEx,
						new Object[] { "freezeSLABar" });
			}
		}
	}	
	
	@Override
	public boolean isDisplaySLAbar() {
		// Returning false here turns off every push in this class.
		return false;
	}
	

}
