/*
 * Carries six timer and call-count values for a set-timers command as raw strings: setValues reads
 * the callTimer, holdTimer, wrapupTimer, preparationTimer, totalCalls and totalCallTime request
 * parameters and stores each through its setter. No parsing or validation happens here, so a
 * missing parameter is kept as null and a non-numeric one is kept as given; any conversion is left
 * to whoever reads the getters.
 */
package SYSTEM.portlets.CTI.controllerLogicCommands;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

/**
 * Marks CTI command setTimers for later processing by controller logic
 */
public class SetTimersCommand extends AbstractCommand implements CTIControllerLogicCommand, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * All six stay as request text; a callTimer parameter of "125" is stored as the string "125",
	 * not a number.
	 */
	protected String callTimerStr;
	protected String holdTimerStr;
	protected String wrapupTimerStr;
	protected String preparationTimerStr;
	protected String totalCallsStr;
	protected String totalCallTimeStr;

	@Override
	public void setValues(HttpServletRequest req) {
		String callTimerStr = req.getParameter("callTimer");
		String holdTimerStr = req.getParameter("holdTimer");
		String wrapupTimerStr = req.getParameter("wrapupTimer");
		String preparationTimerStr = req.getParameter("preparationTimer");
		String totalCallsStr = req.getParameter("totalCalls");
		String totalCallTimeStr = req.getParameter("totalCallTime");

		// Every setter runs on each call, so fields absent from this request are overwritten with
		// null rather than kept from an earlier one.
		this.setCallTimerStr(callTimerStr);
		this.setHoldTimerStr(holdTimerStr);
		this.setWrapupTimerStr(wrapupTimerStr);
		this.setPreparationTimerStr(preparationTimerStr);
		this.setTotalCallsStr(totalCallsStr);
		this.setTotalCallTimeStr(totalCallTimeStr);
	}

	public String getCallTimerStr() {
		return callTimerStr;
	}

	public void setCallTimerStr(String callTimerStr) {
		this.callTimerStr = callTimerStr;
	}

	public String getHoldTimerStr() {
		return holdTimerStr;
	}

	public void setHoldTimerStr(String holdTimerStr) {
		this.holdTimerStr = holdTimerStr;
	}

	public String getWrapupTimerStr() {
		return wrapupTimerStr;
	}

	public void setWrapupTimerStr(String wrapupTimerStr) {
		this.wrapupTimerStr = wrapupTimerStr;
	}

	public String getPreparationTimerStr() {
		return preparationTimerStr;
	}

	public void setPreparationTimerStr(String preparationTimerStr) {
		this.preparationTimerStr = preparationTimerStr;
	}

	public String getTotalCallsStr() {
		return totalCallsStr;
	}

	public void setTotalCallsStr(String totalCallsStr) {
		this.totalCallsStr = totalCallsStr;
	}

	public String getTotalCallTimeStr() {
		return totalCallTimeStr;
	}

	public void setTotalCallTimeStr(String totalCallTimeStr) {
		this.totalCallTimeStr = totalCallTimeStr;
	}
}
