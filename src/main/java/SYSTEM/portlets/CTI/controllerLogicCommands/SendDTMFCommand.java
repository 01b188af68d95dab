/*
 * Carries the digits for a DTMF send: setValues copies the request's digits parameter into the
 * field, null when absent, and getDigits returns it unchanged.
 */
package SYSTEM.portlets.CTI.controllerLogicCommands;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

/**
 * Marks CTI command sendDTMF for later processing by controller logic
 */
public class SendDTMFCommand extends AbstractCommand implements CTIControllerLogicCommand, Serializable {

	private static final long serialVersionUID = 1L;

	protected String digits;

	@Override
	public void setValues(HttpServletRequest req) {
		String digits = req.getParameter("digits");
		setDigits(digits);
	}

	public void setDigits(String digits) {
		this.digits = digits;
	}

	public String getDigits() {
		return digits;
	}
}
