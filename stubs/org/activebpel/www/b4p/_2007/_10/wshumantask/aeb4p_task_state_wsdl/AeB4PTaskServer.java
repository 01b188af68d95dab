/*
 * Stand-in for the ActiveBPEL WS-HumanTask server, not the real product: a small in-memory server that the
 * stand-ins AeB4PTaskClientTaskOperationsStub and AeB4PTaskClientAeTaskOperationsStub call in place of SOAP.
 */
package org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axis2.AxisFault;

/**
 * Human tasks kept in memory: each has a state (READY, RESERVED, IN_PROGRESS, COMPLETED), an actual owner,
 * potential owner groups, comments, attachment infos, and its input and output as XML. The process side
 * creates tasks with createTask; the client operations act as the user they are called with.
 */
public final class AeB4PTaskServer
{
	/** Prefix of task identifiers. */
	static final String ID_PREFIX = "urn:b4p2:";

	static final String READY = "READY";
	static final String RESERVED = "RESERVED";
	static final String IN_PROGRESS = "IN_PROGRESS";
	static final String COMPLETED = "COMPLETED";

	private static final Map<String, StoredTask> TASKS = new LinkedHashMap<String, StoredTask>();
	private static long lastTaskId = 0;
	private static int lastCommentId = 0;

	/** The server starts with three loan approvals for the agents' group. */
	static
	{
		String request = "<loanApprovalRequest xmlns=\"http://www.example.org/loanApproval\"><customer>%s</customer><amount>%s</amount></loanApprovalRequest>";
		createTask("approveLoan", "Approve the loan of John Smith", String.format(request, "John Smith", "5000"), "AgentGroup");
		createTask("approveLoan", "Approve the loan of Mary Johnson", String.format(request, "Mary Johnson", "12000"), "AgentGroup");
		createTask("approveLoan", "Approve the loan of Peter Brown", String.format(request, "Peter Brown", "800"), "AgentGroup");
	}

	private AeB4PTaskServer()
	{
	}

	/**
	 * A task of the server.
	 */
	static class StoredTask
	{
		String id;
		QName name;
		String subject;
		int priority;
		Calendar createdOn = Calendar.getInstance();
		String status = READY;
		String owner;
		List<String> potentialOwnerGroups = new ArrayList<String>();
		List<StoredComment> comments = new ArrayList<StoredComment>();
		List<StoredAttachment> attachments = new ArrayList<StoredAttachment>();
		String input;
		String output;
	}

	static class StoredComment
	{
		int id;
		String addedBy;
		Calendar addedAt = Calendar.getInstance();
		String text;
	}

	static class StoredAttachment
	{
		String name;
		String attachedBy;
		Calendar attachedAt = Calendar.getInstance();
	}

	/**
	 * Creates a READY task with the given name, subject, input (an XML element) and potential owner
	 * groups, and returns its identifier ("urn:b4p2:" and a number).
	 */
	public static synchronized String createTask(String name, String subject, String input, String... potentialOwnerGroups)
	{
		StoredTask task = new StoredTask();
		task.id = ID_PREFIX + (++lastTaskId);
		task.name = new QName(name);
		task.subject = subject;
		task.input = input;
		for (String group : potentialOwnerGroups)
			task.potentialOwnerGroups.add(group);
		TASKS.put(task.id, task);
		return task.id;
	}

	static synchronized StoredTask get(String id) throws AxisFault
	{
		StoredTask task = TASKS.get(id);
		if (task == null)
			throw new AxisFault("illegalArgumentFault: no task " + id);
		return task;
	}

	static synchronized List<StoredTask> getTasks()
	{
		return new ArrayList<StoredTask>(TASKS.values());
	}

	/**
	 * Claims and starts a READY task, or starts a task RESERVED for the user.
	 */
	static synchronized void start(String id, String user) throws AxisFault
	{
		StoredTask task = get(id);
		if (READY.equals(task.status))
			task.owner = user;
		else if (!RESERVED.equals(task.status))
			throw new AxisFault("illegalStateFault: task " + id + " is " + task.status);
		requireOwner(task, user);
		task.status = IN_PROGRESS;
	}

	/**
	 * Gives a task that the user owns back to its potential owners.
	 */
	static synchronized void release(String id, String user) throws AxisFault
	{
		StoredTask task = get(id);
		if (!RESERVED.equals(task.status) && !IN_PROGRESS.equals(task.status))
			throw new AxisFault("illegalStateFault: task " + id + " is " + task.status);
		requireOwner(task, user);
		task.owner = null;
		task.status = READY;
	}

	static synchronized void complete(String id, String user) throws AxisFault
	{
		StoredTask task = get(id);
		if (!IN_PROGRESS.equals(task.status))
			throw new AxisFault("illegalStateFault: task " + id + " is " + task.status);
		requireOwner(task, user);
		task.status = COMPLETED;
	}

	/**
	 * Reserves an open task for the given user, or with no user gives it back to the given group.
	 */
	static synchronized void delegate(String id, String toUser, String toGroup) throws AxisFault
	{
		StoredTask task = get(id);
		if (COMPLETED.equals(task.status))
			throw new AxisFault("illegalStateFault: task " + id + " is " + task.status);
		if (toGroup != null)
		{
			task.potentialOwnerGroups.clear();
			task.potentialOwnerGroups.add(toGroup);
		}
		task.owner = toUser;
		task.status = toUser != null ? RESERVED : READY;
	}

	static synchronized void setOutput(String id, String user, String output) throws AxisFault
	{
		StoredTask task = get(id);
		requireOwner(task, user);
		task.output = output;
	}

	static synchronized void addComment(String id, String user, String text) throws AxisFault
	{
		StoredComment comment = new StoredComment();
		comment.id = ++lastCommentId;
		comment.addedBy = user;
		comment.text = text;
		get(id).comments.add(comment);
	}

	static synchronized void updateComment(String id, int commentId, String text) throws AxisFault
	{
		getComment(id, commentId).text = text;
	}

	static synchronized void deleteComment(String id, int commentId) throws AxisFault
	{
		get(id).comments.remove(getComment(id, commentId));
	}

	static synchronized void addAttachment(String id, String user, String name) throws AxisFault
	{
		StoredAttachment attachment = new StoredAttachment();
		attachment.name = name;
		attachment.attachedBy = user;
		get(id).attachments.add(attachment);
	}

	private static StoredComment getComment(String id, int commentId) throws AxisFault
	{
		for (StoredComment comment : get(id).comments)
			if (comment.id == commentId)
				return comment;
		throw new AxisFault("illegalArgumentFault: no comment " + commentId + " on task " + id);
	}

	private static void requireOwner(StoredTask task, String user) throws AxisFault
	{
		if (task.owner == null || !task.owner.equals(user))
			throw new AxisFault("illegalAccessFault: task " + task.id + " is not owned by " + user);
	}
}
