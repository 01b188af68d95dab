/*
 * Holds an agent skill-set session key and a default reason string, with no instance state.
 */
package com.soltario.jad.cti.agent;

import java.io.Serializable;

public class Agent implements Serializable{
	
	public static final String CTI_AGENT_SKILL_SET_SESSION_KEY = "_CTI_AGENT_SKILL_SET_";

	public static final String DEFAULT_REASON = "1";


    private static final long serialVersionUID = 1L;

}
