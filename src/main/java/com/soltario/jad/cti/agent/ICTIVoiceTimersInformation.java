package com.soltario.jad.cti.agent;

/**
 * Adds per-call voice timers to the session-wide totals. All durations are in milliseconds, but
 * startWrapTime is a point in time, not a duration. Hold time accumulates over every hold in the
 * call: holds of 10 s and 5 s give 15000. Wrap time runs from startWrapTime to the end of wrap-up:
 * a start at 1,000,000 and an end at 1,045,000 give 45000. numberOfCalls counts calls for the
 * whole agent session, not just the current call. Values are boxed, so unset ones may be null.
 */
public interface ICTIVoiceTimersInformation extends ICTITimersInformation {
	/**
	 * The accumulator for the amount of time the customer passed on hold.
	 *
	 * @return long The amount of time in milliseconds that the customer was on hold.
	 */
	public Long getCurrentCallHoldTime();

	/**
	 * Setter method for customer hold time.
	 *
	 * @param currentCallHoldTime
	 *            The amount of time in milliseconds that the customer was on hold.
	 */
	public void setCurrentCallHoldTime(Long currentCallHoldTime);

	/**
	 * Getter method for customer transfer preparation time : the time between the beginning of a transfer operation
	 * (either blind or consultation) and the ending of this operation.
	 *
	 * @return long representing the amount of time the customer spent waiting during a transfer operation.
	 */
	public Long getCurrentCallPreparationTime();

	/**
	 * Setter method for customer transfer preparation time.
	 *
	 * @param newTransferTime
	 *            representing the amount of time the customer spent waiting during a transfer operation.
	 */
	public void setCurrentCallPreparationTime(Long newTransferTime);

	/**
	 * Getter method for the total time the customer was connected.
	 *
	 * @return The amount of time in milliseconds that the customer was connected. will be used in the agent and
	 *         supervisor displays.
	 */
	public Long getCurrentCallTotalTime();

	/**
	 * Setter method for call total time.
	 *
	 * @param totalTime
	 *            The amount of time in milliseconds that the customer was connected.
	 */
	public void setCurrentCallTotalTime(Long totalTime);

	/**
	 * Getter method for the time elapsed between the beginning of a post-call wrap up operation and the ending of this
	 * operation.
	 *
	 * @return a value (in milliseconds) representing the amount of time it took to complete the call.
	 */
	public Long getCurrentCallWrapTime();

	/**
	 * Setter method for the time elapsed between the beginning of a post-call wrap up operation and the ending of this
	 * operation.
	 *
	 * @param currentCallWrapTime
	 *            a value (in milliseconds) representing the amount of time it took to complete the call.
	 */
	public void setCurrentCallWrapTime(Long currentCallWrapTime);

	/**
	 * Getter method for the start time of the wrap up operation.
	 *
	 * @return a value (in milliseconds) representing the time when the wrap up operation started.
	 */
	public Long getStartWrapTime();

	/**
	 * Setter method for the start time of the wrap up operation.
	 *
	 * @param startWrapTime
	 *            a value (in milliseconds) representing the time when the wrap up operation started.
	 */
	public void setStartWrapTime(Long startWrapTime);

	/**
	 * Getter method for the number of calls during this agent session.
	 *
	 * @return an integer representing the number of calls handled during this operation.
	 */
	public Integer getNumberOfCalls();

	/**
	 * Setter method for the number of calls during this agent session.
	 *
	 * @param numberOfCalls
	 *            an integer representing the number of calls handled during this operation.
	 */
	public void setNumberOfCalls(Integer numberOfCalls);

}
