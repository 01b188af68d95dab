package com.soltario.jad.dv.localization;

/**
 * Supplies the dynamic views localization text for a given agent.
 */
public interface DVLocalizationManager {

	/**
	 * Obtains the dynamic views localization values.
	 * 
	 * @param agentId the agent Identifier.
	 * @return the localization values
	 */
	public String getDVLocalizationValues(String agentId);

}
