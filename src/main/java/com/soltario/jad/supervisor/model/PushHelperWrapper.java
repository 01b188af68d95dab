/*
 * Eagerly created single instance that passes each agent-targeted push unchanged to the static
 * PushHelper.pushMessageToAgent.
 */
package com.soltario.jad.supervisor.model;

import com.soltario.jad.push.PushHelper;

import java.io.Serializable;

import javax.servlet.http.HttpSession;

public class PushHelperWrapper
{
	private static PushHelperWrapper instance = new PushHelperWrapper();
	
	
	public static PushHelperWrapper getInstance()
	{
		return instance;
	}
	
	/**
	 * The private constructor leaves getInstance as the only way to obtain the object.
	 */
	private PushHelperWrapper(){}
	
	public void publishMessageToAgent(HttpSession session, String agentName, String key, Serializable val) throws Exception
	{
		PushHelper.pushMessageToAgent(session, agentName, key, val);
	}
}
