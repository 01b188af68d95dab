/*
 * Returns the environment variables as JSON, for runtime or design time.
 */
package com.soltario.jad.dv.environmentVariables;

import net.sf.json.JSONObject;

public interface EnvironmentVarsManager {

	JSONObject getEnvironmentVariables(boolean isRuntime);

}
