/*
 * Converts between the server's task URI form, the prefix followed by the id, and the bare id used
 * in the application. It also copies the fields of a server task record into a Task entity,
 * defaulting missing strings to empty ones.
 */
package com.soltario.jad.ht.dao;

import com.soltario.jad.ht.entities.Task;
import com.soltario.jad.ht.exceptions.TaskOperationException;

import org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl.AeB4PTaskClientTaskOperationsStub;

public class TaskUtils
{
	public static final String TASK_PREFIX = "urn:b4p2:";
	/**
	 * Number of characters getNumericalId cuts off the front of a task URI.
	 */
	public static int TASK_PREFIX_LEN = TASK_PREFIX.length();

	public static String getNumericalId(String uri)
	{
		if (uri != null && uri.length() > 0)
		{
			// The prefix itself is not checked, only skipped by length: "urn:b4p2:3447" gives
			// "3447", and an input shorter than the prefix makes substring throw.
			return uri.substring(TASK_PREFIX_LEN);
		}
		// Null or empty input gives an empty id rather than an error, unlike getURIId.
		return "";
	}

	public static String getURIId(String numericalId)
	{
		if (numericalId != null && numericalId.length() != 0)
		{
			return TASK_PREFIX + numericalId;
		}
		// Null or empty ids are rejected before any request is built, wrapped as
		// TaskOperationException.
		throw new TaskOperationException(new IllegalArgumentException("Invalid task id"));
	}

	/**
	 * 
	 * @param tTaskE
	 * @param task
	 */
	public static void toTask(AeB4PTaskClientTaskOperationsStub.TTaskE tTaskE, Task task)
	{

		// Created date, priority, id, name and status are dereferenced unguarded, so the record
		// must carry them; owner, subject and presentation name are optional.
		task.setCreated(tTaskE.getCreatedOn().getTime());
		task.setPriority(getNotNullString(tTaskE.getPriority().toString()));
		task.setTaskId(getNumericalId(getNotNullString(tTaskE.getId())));
		task.setTaskName(getNotNullString(tTaskE.getName().getLocalPart()));
		if (tTaskE.getActualOwner() != null) {
			task.setOwner(tTaskE.getActualOwner().getTUser());
		}
		if (tTaskE.getPresentationSubject() != null)
		{
			task.setSubject(getNotNullString(tTaskE.getPresentationSubject().getTPresentationSubject()));
		}
		task.setStatus(getNotNullString(tTaskE.getStatus().getValue()));
		if (tTaskE.getPresentationName() != null)
		{
			task.setName(getNotNullString(tTaskE.getPresentationName().getTPresentationName()));
		}
		// Only group potential owners are copied, one addPotentialOwner call per group in server
		// order.
		if (tTaskE.getHasPotentialOwners()) {
			AeB4PTaskClientTaskOperationsStub.TGroup[] groups = tTaskE.getPotentialOwners().getGroups().getGroup();
			for (AeB4PTaskClientTaskOperationsStub.TGroup group : groups) {
				task.addPotentialOwner(group.getTGroup());
			}
		}
		
	}

	public static String getNotNullString(String string)
	{
		return string != null ? string : "";
	}
}
