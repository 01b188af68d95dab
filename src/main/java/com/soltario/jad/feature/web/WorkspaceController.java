/*
 * Class with only a no-argument constructor, holding no state and defining no behavior.
 */
package com.soltario.jad.feature.web;

public class WorkspaceController
{

	public WorkspaceController()
	{
	}
	
}
