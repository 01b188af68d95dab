package com.soltario.jad.projectVariables.impl;

import com.soltario.jad.core.ServletContextHolder;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.projectVariables.ConfigurationEnvironment;
import com.soltario.jad.projectVariables.entities.Configuration;
import com.soltario.jad.projectVariables.interfaces.ProjectVariablesManager;

import org.springframework.context.ApplicationContext;

public class ProjectVariables {



	// looked up lazily from the application context on first use
	private static ProjectVariablesManager projectVariablesManager = null;

	public static String getValue(String projectVar) {
		// Cached statically after the first lookup, so later calls skip the application context.
		// Both accessors share this lookup.
		if (projectVariablesManager == null) {
			ApplicationContext context = ServletContextHolder.getApplicationContext();
			projectVariablesManager = (ProjectVariablesManager) context.getBean("projectVariablesManager");
		}
		Configuration configuration = projectVariablesManager.getConfiguration(projectVar);
		if (configuration != null) {
			String val = configuration.getValue();
			// password values are decrypted by the manager, keep them out of the log
			boolean isPassword = projectVar != null && projectVar.toLowerCase().contains("password");
			LogWrapper.debug("ProjectVariables.getValue: " + projectVar + " = " + (isPassword ? "****" : val));
			return val;
		}
		LogWrapper.debug("ProjectVariables.getValue: " + projectVar + " Configuration is null!");
		return null;
	}
	
	public static ConfigurationEnvironment getCurrentEnvironment() {
		if (projectVariablesManager == null) {
			ApplicationContext context = ServletContextHolder.getApplicationContext();
			projectVariablesManager = (ProjectVariablesManager) context.getBean("projectVariablesManager");
		}
		return projectVariablesManager.getCurrentEnvironment();
	}


	/*
	 * returns the name of the project variable extracted from a string in the format ${[variable_name]}
	 * the method expects to get: ${[variable_name]} and will return [variable_name]
	 */
	public static String extractProjectVariable (String val) {
		// A null val throws NullPointerException. Surrounding whitespace is not trimmed. Examples:
		// "${HOST}" gives "HOST", "${}" gives "", and "HOST" gives null.
		if (val.startsWith("${") && val.endsWith("}")) {
			val = val.substring(2);
			val = val.substring(0, val.length()-1);
			return val;
		}
		return null;
	}

}
