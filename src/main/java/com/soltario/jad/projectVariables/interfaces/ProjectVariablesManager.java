package com.soltario.jad.projectVariables.interfaces;

import com.soltario.jad.projectVariables.ConfigurationEnvironment;
import com.soltario.jad.projectVariables.entities.Configuration;

/**
 * Defines the ProjectVariablesManager interface which is used retrieve environment configurations
 *
 */
public interface ProjectVariablesManager {
	String getSoltarioWorkFlowURL();
	ConfigurationEnvironment getCurrentEnvironment();
	/**
	 * Returns the configuration registered under the given name; unknown names are left to each
	 * implementation.
	 */
	Configuration getConfiguration(String name);
}
