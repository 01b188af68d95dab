package com.soltario.session.jad;

/**
 * The CTI state of an agent's session, and the status a supervisor sees for it.
 */
public enum CTIStatus {
	Ready("Online"),
	Busy("Online"),
	Dialing("In call"),
	Ringing("Online"),
	InCall("In call"),
	ACW("After call work"),
	Manual("Online"),
	ManualReady("Online"),
	ManualInCall("In call"),
	ManualACW("After call work"),
	/** The agent is logged in but the CTI state is unknown. */
	NotAvailable("Online");

	private final String status;

	private CTIStatus(String status) {
		this.status = status;
	}

	/**
	 * The supervisor's status text: Online, In call or After call work.
	 */
	public String getStatus() {
		return status;
	}
}
