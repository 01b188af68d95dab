package com.soltario.jad.search.impl;

/**
 * Carries a log message and a separate message for the UI. getReportedMessage returns the UI one.
 */
public class SearchReportedException extends Exception {

	private static final long serialVersionUID = 1L;

	protected String reportedMessage;

	public SearchReportedException() {
		super();
	}

	/**
	 * Constructors that take one message use the same text for the log and for the UI.
	 */
	public SearchReportedException(String message) {
		super(message);
		this.reportedMessage = message;
	}

	/**
	 * create the SearchReportedException with the proper message to present in
	 * the UI
	 * 
	 * @param message
	 *            message to the log
	 * @param reportedUIMessage
	 *            message to be reported in the UI
	 */
	public SearchReportedException(String message, String reportedUIMessage) {
		super(message);
		this.reportedMessage = reportedUIMessage;
	}

	/**
	 * This constructor and the no-argument one leave reportedMessage null.
	 */
	public SearchReportedException(Throwable cause) {
		super(cause);
	}

	public SearchReportedException(String message, Throwable cause) {
		super(message, cause);
		this.reportedMessage = message;
	}

	/**
	 * create the SearchReportedException with the proper message to present in
	 * the UI
	 * 
	 * @param message
	 *            message to the log
	 * @param reportedUIMessage
	 *            message to be reported in the UI
	 */
	public SearchReportedException(String message, Throwable cause, String reportedUIMessage) {
		super(message, cause);
		this.reportedMessage = reportedUIMessage;
	}

	public String getReportedMessage() {
		return reportedMessage;
	}

	/**
	 * sets the message to be reported in the UI
	 * 
	 * @param reportedMessage
	 *            message to be reported in the UI
	 */
	public void setReportedMessage(String reportedMessage) {
		this.reportedMessage = reportedMessage;
	}

}
