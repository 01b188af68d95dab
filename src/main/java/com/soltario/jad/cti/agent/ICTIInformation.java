/*
 * Declares provider and configuration-mode lookups; CTICommonInformation has matching methods.
 */
package com.soltario.jad.cti.agent;

import java.io.Serializable;

public interface ICTIInformation extends Serializable {
	public String getConfigurationMode();

	public String getCtiProvider();

}
