/*
 * Serializable interface with no methods, implemented by DefaultWorkspaceManager.
 */
package com.soltario.jad.feature.model;

import java.io.Serializable;

public interface WorkspaceManager extends Serializable
{
	
}
