package com.soltario.jad.projectVariables;

/**
 * The environment a project variable is defined for. Common holds the values used when the current
 * environment defines none.
 */
public enum ConfigurationEnvironment {

	Common, Development, Test, Production;

	/**
	 * The environment of the given name, ignoring case; Common for a missing or unknown name.
	 */
	public static ConfigurationEnvironment fromString(String name) {
		if (name != null) {
			for (ConfigurationEnvironment environment : values()) {
				if (environment.name().equalsIgnoreCase(name.trim())) {
					return environment;
				}
			}
		}
		return Common;
	}
}
