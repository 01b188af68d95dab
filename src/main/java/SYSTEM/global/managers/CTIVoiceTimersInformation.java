package SYSTEM.global.managers;

import SYSTEM.global.CallVariables;

import com.soltario.jad.cti.agent.ICTIVoiceTimersInformation;

import javax.servlet.http.HttpSession;

/**
 * Holds the CTI voice call timers.
 *
 */
public class CTIVoiceTimersInformation extends CallVariables implements ICTIVoiceTimersInformation {
	private static final long serialVersionUID = 1L;
	/**
	 * Counters start at zero, so getters return 0 rather than null before any setter runs. Setters
	 * accept null, and the getters then return it.
	 */
	private Long currentCallTotalTime = 0L;
	private Long currentCallWrapTime = 0L;
	private Long currentCallPreparationTime = 0L;
	private Long currentCallHoldTime = 0L;
	private Integer numberOfCalls = 0;
	private Long totalCallTime = 0L;
	private Long wrapStartTime = 0L;
	/**
	 * Not serialized, so it is null after deserialization until setSession is called.
	 */
	private transient HttpSession session;
	
	/**
	 * Gets the current call hold time.
	 * @return the time spent on hold by the agent
	 */
	public Long getCurrentCallHoldTime() {
		return currentCallHoldTime;
	}

	/**
	 * Sets the current call hold time.
	 * @param time the time spent on hold by the agent for the call
	 */
	@Override
	public void setCurrentCallHoldTime(Long time) {
		this.currentCallHoldTime = time;
	}

	/**
	 * Gets the current call preparation time.
	 * @return the time spent on preparation by the agent
	 */
	public Long getCurrentCallPreparationTime() {
		return currentCallPreparationTime;
	}

	/**
	 * Sets the current call preparation time.
	 * @param time the time spent on preparation by the agent for the call
	 */
	@Override
	public void setCurrentCallPreparationTime(Long time) {
		this.currentCallPreparationTime = time;
	}

	/**
	 * Gets the current call total time.
	 * @return the total time spent by the agent for the call
	 */
	public Long getCurrentCallTotalTime() {
		return currentCallTotalTime;
	}

	/**
	 * Sets the current call total time.
	 * @param time the total time spent by the agent for the call
	 */
	@Override
	public void setCurrentCallTotalTime(Long time) {
		this.currentCallTotalTime = time;
	}

	/**
	 * Gets the current call wrap time.
	 * @return the wrap time spent by the agent for the call
	 */
	public Long getCurrentCallWrapTime() {
		return currentCallWrapTime;
	}

	/**
	 * Sets the current call wrap time.
	 * @param time the wrap time spent by the agent for the call
	 */
	@Override
	public void setCurrentCallWrapTime(Long time) {
		this.currentCallWrapTime = time;
	}

	/**
	 * Gets the session associated with the voice timers information.
	 * @return the HttpSession object related with this instance
	 */
	public HttpSession getSession() {
		return session;
	}

	/**
	 * Sets the session associated with the timers information.
	 * @param session a HttpSession object related with this instance
	 */
	public void setSession(HttpSession session) {
		this.session = session;
	}

	/**
	 * Sets the start time of the wrap.
	 * @param wrapStartTime begin time of the wrap
	 */
	public void setStartWrapTime(Long wrapStartTime) {
		// Stored in wrapStartTime and read back by getStartWrapTime. No setter here derives wrap
		// time from it.
		this.wrapStartTime = wrapStartTime;
	}

	/**
	 * Gets the number of calls for a session.
	 * @return the number of calls for the session
	 */
	public Integer getNumberOfCalls() {
		return numberOfCalls;
	}

	/**
	 * Sets the number of calls for the session.
	 * @param calls number of calls for a session
	 */
	@Override
	public void setNumberOfCalls(Integer calls) {
		this.numberOfCalls = calls;
	}

	/**
	 * Gets the total time of the calls for the session.
	 * @return the total time of the calls for the session
	 */
	public Long getTotalTime() {
		// Returns the session-wide total set by setTotalTime, not currentCallTotalTime.
		return totalCallTime;
	}
	
	/**
	 * Sets the total time of the calls for the session.
	 * @param totalCallTime total time of the calls for the session
	 */
	@Override
	public void setTotalTime(Long totalCallTime) {
		this.totalCallTime = totalCallTime;
	}

	public Long getStartWrapTime() {
		return wrapStartTime;
	}
}
