package com.soltario.jad.dv.environmentVariables;

import java.util.List;

/**
 * Responsible for loading environment variables metadata from the project.
 * 
 * 
 */
public interface EnvironmentVarsConfiguration {

	/**
	 * Get metadata of existing environment variables.
	 * 
	 * @return the loaded environment variables metadata
	 */
	List<EnvironmentVarMetdadata> loadEnvrionmentVariables();
}
