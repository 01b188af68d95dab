/*
 * Stand-in for the Axis2 stub generated from ActiveBPEL's "aeTaskOperations" WSDL (the ActiveBPEL extensions
 * of WS-HumanTask), not the real product: only the operations and message classes that
 * com.soltario.jad.ht.dao uses, answered by the in-memory AeB4PTaskServer instead of SOAP calls.
 */
package org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.om.util.AXIOMUtil;
import org.apache.axis2.AxisFault;
import org.apache.axis2.client.Stub;
import org.apache.axis2.databinding.types.URI;

/**
 * The ActiveBPEL task operations: the user's tasks by status (a page of them and their total count),
 * a task instance (with its output as "taskInstance/operational/output/part" in the body of the last
 * operation's incoming message), and updating and deleting comments.
 */
public class AeB4PTaskClientAeTaskOperationsStub extends Stub
{
	private final HumanTaskServiceClient client;

	public AeB4PTaskClientAeTaskOperationsStub(String targetEndpoint) throws AxisFault
	{
		client = new HumanTaskServiceClient();
		_serviceClient = client;
	}

	/**
	 * The tasks of the given statuses that the user owns or that nobody owns, from the given offset, at
	 * most maxTasks of them when it is positive.
	 */
	public GetTasksResponse getTasks(GetTasks getTasks) throws AxisFault
	{
		String user = client.getUser();
		List<String> statuses = new ArrayList<String>();
		for (TStatus status : getTasks.getMyTasks.statuses)
			statuses.add(status.getValue());
		List<TTaskE> tasks = new ArrayList<TTaskE>();
		for (AeB4PTaskServer.StoredTask task : AeB4PTaskServer.getTasks())
			if (statuses.contains(task.status) && (task.owner == null || task.owner.equals(user)))
				tasks.add(new TTaskE(task));
		GetTasksResponse response = new GetTasksResponse();
		response.taskTotalCount = tasks.size();
		int from = Math.min(getTasks.taskIndexOffset, tasks.size());
		int to = getTasks.getMyTasks.maxTasks > 0 ? Math.min(from + getTasks.getMyTasks.maxTasks, tasks.size()) : tasks.size();
		List<TTaskE> page = tasks.subList(from, to);
		response.getMyTasksResponse.taskAbstract = page.isEmpty() ? null : page.toArray(new TTaskE[page.size()]);
		return response;
	}

	public void getInstance(GetTaskInstance getTaskInstance) throws AxisFault
	{
		AeB4PTaskServer.StoredTask task = AeB4PTaskServer.get(getTaskInstance.identifier.identifier.toString());
		OMFactory factory = OMAbstractFactory.getOMFactory();
		OMNamespace ns = factory.createOMNamespace("http://schemas.active-endpoints.com/b4p/wshumantask/2007/10/aeb4p-task-rt.xsd", "trt");
		OMElement instance = factory.createOMElement("taskInstance", ns);
		OMElement part = factory.createOMElement("part", ns,
				factory.createOMElement("output", ns, factory.createOMElement("operational", ns, instance)));
		if (task.output != null)
		{
			try
			{
				part.addChild(AXIOMUtil.stringToOM(task.output));
			}
			catch (Exception e)
			{
				throw AxisFault.makeFault(e);
			}
		}
		client.respond(instance);
	}

	public void updateComment(UpdateComment updateComment) throws AxisFault
	{
		AeB4PTaskServer.updateComment(updateComment.identifier.identifier.toString(), updateComment.commentId, updateComment.text);
	}

	public void deleteComment(DeleteComment deleteComment) throws AxisFault
	{
		AeB4PTaskServer.deleteComment(deleteComment.identifier.identifier.toString(), deleteComment.commentId);
	}

	public static class TIdentifier
	{
		private URI identifier;

		public void setTIdentifier(URI identifier)
		{
			this.identifier = identifier;
		}
	}

	public static class GetTaskInstance
	{
		private TIdentifier identifier;

		public void setIdentifier(TIdentifier identifier)
		{
			this.identifier = identifier;
		}
	}

	public static class UpdateComment
	{
		private TIdentifier identifier;
		private int commentId;
		private String text;

		public void setIdentifier(TIdentifier identifier)
		{
			this.identifier = identifier;
		}

		public void setCommentId(int commentId)
		{
			this.commentId = commentId;
		}

		public void setText(String text)
		{
			this.text = text;
		}
	}

	public static class DeleteComment
	{
		private TIdentifier identifier;
		private int commentId;

		public void setIdentifier(TIdentifier identifier)
		{
			this.identifier = identifier;
		}

		public void setCommentId(int commentId)
		{
			this.commentId = commentId;
		}
	}

	public static class TStatus
	{
		public static final TStatus READY = new TStatus(AeB4PTaskServer.READY);
		public static final TStatus RESERVED = new TStatus(AeB4PTaskServer.RESERVED);
		public static final TStatus IN_PROGRESS = new TStatus(AeB4PTaskServer.IN_PROGRESS);
		public static final TStatus SUSPENDED = new TStatus("SUSPENDED");

		private final String value;

		private TStatus(String value)
		{
			this.value = value;
		}

		public String getValue()
		{
			return value;
		}
	}

	public static class GetMyTasks_type0
	{
		private List<TStatus> statuses = new ArrayList<TStatus>();
		private int maxTasks;

		public void setStatus(TStatus[] statuses)
		{
			this.statuses = Arrays.asList(statuses);
		}

		public void setTaskType(String taskType)
		{
		}

		public void setMaxTasks(int maxTasks)
		{
			this.maxTasks = maxTasks;
		}
	}

	public static class GetTasks
	{
		private GetMyTasks_type0 getMyTasks;
		private int taskIndexOffset;

		public void setGetMyTasks(GetMyTasks_type0 getMyTasks)
		{
			this.getMyTasks = getMyTasks;
		}

		public void setTaskIndexOffset(int taskIndexOffset)
		{
			this.taskIndexOffset = taskIndexOffset;
		}
	}

	public static class GetMyTasksResponse_type0
	{
		private TTaskE[] taskAbstract;

		public TTaskE[] getTaskAbstract()
		{
			return taskAbstract;
		}
	}

	public static class GetTasksResponse
	{
		private final GetMyTasksResponse_type0 getMyTasksResponse = new GetMyTasksResponse_type0();
		private int taskTotalCount;

		public GetMyTasksResponse_type0 getGetMyTasksResponse()
		{
			return getMyTasksResponse;
		}

		public int getTaskTotalCount()
		{
			return taskTotalCount;
		}
	}

	/**
	 * A task as the service lists it: the same task view as the task-operations service gives.
	 */
	public static class TTaskE extends AeB4PTaskClientTaskOperationsStub.TTaskE
	{
		TTaskE(AeB4PTaskServer.StoredTask task)
		{
			super(task);
		}
	}
}
