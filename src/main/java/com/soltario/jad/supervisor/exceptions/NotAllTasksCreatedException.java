/*
 * Checked exception carrying how many per-agent task creations failed when one task was copied to
 * a whole group.
 */
package com.soltario.jad.supervisor.exceptions;

public class NotAllTasksCreatedException  extends  Exception
{
	private static final long serialVersionUID = 1L;

	private int numberofFalures = 0; 
	
	public int getNumberofFalures()
	{
		return numberofFalures;
	}

	public NotAllTasksCreatedException(int  failureCounter)
	{ 
		super();
		numberofFalures = failureCounter;
	}
}
