package com.soltario.jad.cti.agent;

import javax.servlet.http.HttpSession;

/**
 * Unlike the other information interfaces here, this one is not Serializable. Times are boxed
 * Long, so an unset value may be null, and unboxing it to long throws NullPointerException.
 */
public interface ICTITimersInformation {
	/**
	 * Getter method for the HttpSession object.
	 *
	 * @return session representing the HttpSession this Agent is a part of.
	 */
	public HttpSession getSession();

	/**
	 * Setter method for the HttpSession object.
	 *
	 * @param session
	 *            representing the HttpSession this Agent is a part of.
	 */
	public void setSession(HttpSession session);

	/**
	 * Getter method of the total time the agent was on the phone.
	 *
	 * @return a value (in milliseconds) representing the total login time of the agent.
	 */
	public Long getTotalTime();

	/**
	 * Setter method for the total time the agent was on the phone.
	 *
	 * @param totalTime
	 *            a value (in milliseconds) representing the total login time of the agent.
	 */
	public void setTotalTime(Long totalTime);
}
