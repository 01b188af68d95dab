/*
 * Implements WorkspaceManager without adding behavior, declaring only a serialization version.
 */
package com.soltario.jad.feature.model;

public class DefaultWorkspaceManager implements WorkspaceManager
{
	private static final long serialVersionUID = 1L;
}
