package com.soltario.jad.reporting.events.interfaces;

/**
 * Represents an event of an unsuccessful report production.
 * <br>The event will hold information regarding the cause of the aborted execution.
 * 
 *
 */
public interface ReportAbortedEvent extends ReportEvent{

	/**
	 * @return A message detailing the aborted execution.
	 */
	String getAbortMessage();
	
}
