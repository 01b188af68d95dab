/*
 * Calls the workflow server's task operations SOAP service through one Axis2 stub held in a field.
 * setWorkflowServerURL or setService must run before any operation. Each operation runs
 * synchronized because getService rewrites that shared stub's credentials and timeout from the
 * command just before the call. getTasks pages through tasks filtered by status, and the comment
 * methods update or delete one comment. getTaskOutput fetches a task instance and reads the raw
 * response envelope from the stub's last operation context, converting the output part to JSON.
 * Every failure goes through handleException.
 */
package com.soltario.jad.ht.dao;

import com.soltario.jad.ht.entities.Comment;
import com.soltario.jad.ht.entities.Task;
import com.soltario.jad.ht.entities.TasksResponse;
import com.soltario.jad.ht.web.TaskOperationCommand;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.utils.DocumentBuilderProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.stream.XMLStreamException;

import net.sf.json.JSONObject;

import org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl.AeB4PTaskClientAeTaskOperationsStub;
import org.apache.axis2.AxisFault;
import org.apache.axis2.client.Stub;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.context.OperationContext;
import org.apache.axis2.databinding.types.URI;
import org.apache.log4j.Level;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WSAeTaskOperationsDao extends BasicTaskOperationsDao
{
	public static final String TARGET_URI = "/active-bpel/services/soap12/AeB4PTaskClient-aeTaskOperations";
	public static final int MAX_TASKS = 2;

	// output schema components
	public static final String TASK_INSTANCE = "taskInstance";
	public static final String TASK_INSTANCE_OPERATIONAL = "operational";
	public static final String TASK_INSTANCE_OPERATIONAL_OUTPUT = "output";
	public static final String TASK_INSTANCE_OPERATIONAL_OUTPUT_PART = "part";
	

	/**
	 * Single stub shared by every call and thread; null until setWorkflowServerURL or setService
	 * is called.
	 */
	private AeB4PTaskClientAeTaskOperationsStub service;

	public void setWorkflowServerURL(String workflowServerURL) throws AxisFault
	{
		String targetURL = workflowServerURL + TARGET_URI;
		
		service = new AeB4PTaskClientAeTaskOperationsStub(targetURL);

	}

	protected AeB4PTaskClientAeTaskOperationsStub getService(TaskOperationCommand cmd)
	{
		// this is required to set the username and password for the request
		service._getServiceClient().getOptions().setProperty("_NTLM_DIGEST_BASIC_AUTHENTICATION_",
				getBasicAuthenticator(cmd.getUsername(), cmd.getPasswod()));
		// Options set here stay on the shared stub, so the previous command's credentials remain
		// until the next getService call.
		service._getServiceClient().getOptions().setTimeOutInMilliSeconds(READ_TIME_OUT);
		return service;
	}

	public void setService(AeB4PTaskClientAeTaskOperationsStub service)
	{
		this.service = service;
	}

	/**
	 * 
	 * @param cmd
	 * @param statuses
	 *            list of statuses to include in the query
	 * @return
	 */
	public synchronized TasksResponse getTasks(TaskOperationCommand cmd, AeB4PTaskClientAeTaskOperationsStub.TStatus[] statuses)
	{

		if (LogWrapper.isEnabledFor(0, Level.DEBUG))
		{
			LogWrapper.debug("WSAeTaskOperationsDao.getTasks with statuses");
		}
		// The response always carries a list, empty when no tasks match or when handleException
		// ignores an expected fault.
		TasksResponse response = new TasksResponse();
		List<Task> mytasks = new ArrayList<Task>();
		response.setTaskList(mytasks);
		AeB4PTaskClientAeTaskOperationsStub.GetTasks getTasksRequest = new AeB4PTaskClientAeTaskOperationsStub.GetTasks();
		AeB4PTaskClientAeTaskOperationsStub.GetMyTasks_type0 getMyTasksRequest = new AeB4PTaskClientAeTaskOperationsStub.GetMyTasks_type0();

		// just filter by status
		getMyTasksRequest.setStatus(statuses);
		// Only entries of type "TASK" are requested.
		getMyTasksRequest.setTaskType("TASK");
		// set the size of page
		getMyTasksRequest.setMaxTasks(cmd.getLimit());
		
		try
		{
			getTasksRequest.setGetMyTasks(getMyTasksRequest);
			// set the first task in a page, this is a zero based index
			getTasksRequest.setTaskIndexOffset(cmd.getStart());
			
			AeB4PTaskClientAeTaskOperationsStub.GetTasksResponse getTasksResponse = getService(cmd).getTasks(getTasksRequest);
			AeB4PTaskClientAeTaskOperationsStub.TTaskE[] tTaskEs = getTasksResponse.getGetMyTasksResponse().getTaskAbstract();
			// tTaskEs might be null if no tasks were found
			if (tTaskEs != null)
			{
				for ( AeB4PTaskClientAeTaskOperationsStub.TTaskE tTaskE : tTaskEs)
				{
					// Same field mapping as TaskUtils.toTask, except that potential owners are not
					// copied.
					Task taskInput = new Task();
					taskInput.setCreated(tTaskE.getCreatedOn().getTime());
					taskInput.setPriority(TaskUtils.getNotNullString(tTaskE.getPriority().toString()));
					taskInput.setTaskId(TaskUtils.getNumericalId(TaskUtils.getNotNullString(tTaskE.getId())));
					taskInput.setTaskName(TaskUtils.getNotNullString(tTaskE.getName().getLocalPart()));
					if (tTaskE.getActualOwner() != null) {
						taskInput.setOwner(tTaskE.getActualOwner().getTUser());
					}
					if (tTaskE.getPresentationSubject() != null)
					{
						taskInput.setSubject(TaskUtils.getNotNullString(tTaskE.getPresentationSubject().getTPresentationSubject()));
					}
					taskInput.setStatus(TaskUtils.getNotNullString(tTaskE.getStatus().getValue()));
					if (tTaskE.getPresentationName() != null)
					{
						taskInput.setName(TaskUtils.getNotNullString(tTaskE.getPresentationName().getTPresentationName()));
					}
					mytasks.add(taskInput);
				}
				
				// Total count is left unset when the server returned no task array.
				response.setTaskTotalCount(getTasksResponse.getTaskTotalCount());
			}
		}
		catch (Exception e)
		{
			// For the two ignored faults handleException returns, so the partly filled response is
			// still returned.
			handleException(e);
		}
		return response;
	}

	public synchronized TasksResponse getTasks(TaskOperationCommand cmd)
	{

		if (LogWrapper.isEnabledFor(0, Level.DEBUG))
		{
			LogWrapper.debug("WSAeTaskOperationsDao.getTasks");
		}
		// Default status filter used when the caller gives none; the overload above does the query
		// and mapping.
		AeB4PTaskClientAeTaskOperationsStub.TStatus[] statuses = { AeB4PTaskClientAeTaskOperationsStub.TStatus.READY,
				AeB4PTaskClientAeTaskOperationsStub.TStatus.IN_PROGRESS,
				AeB4PTaskClientAeTaskOperationsStub.TStatus.RESERVED,
				AeB4PTaskClientAeTaskOperationsStub.TStatus.SUSPENDED };
		return getTasks(cmd, statuses);
	}

	public synchronized Comment updateComment(TaskOperationCommand cmd)
	{

		if (LogWrapper.isEnabledFor(0, Level.DEBUG))
		{
			LogWrapper.debug("WSAeTaskOperationsDao.updateComment taskId=" + cmd.getTaskId());
		}
		Comment comment = null;
		try
		{
			AeB4PTaskClientAeTaskOperationsStub.TIdentifier identifier = new AeB4PTaskClientAeTaskOperationsStub.TIdentifier();
			// The bare id becomes the prefixed URI; an empty id throws before any request, and the
			// catch below wraps that exception again.
			identifier.setTIdentifier(new URI(TaskUtils.getURIId(cmd.getTaskId())));

			AeB4PTaskClientAeTaskOperationsStub.UpdateComment updateCommentRequest = new AeB4PTaskClientAeTaskOperationsStub.UpdateComment();
			updateCommentRequest.setIdentifier(identifier);
			updateCommentRequest.setText(cmd.getComment());
			updateCommentRequest.setCommentId(cmd.getCommentId());

			// the return value is not used
			getService(cmd).updateComment(updateCommentRequest);
			// The returned Comment is built from the command, not from the server reply, so
			// addedBy and created are null.
			comment = generateComment(cmd.getCommentId(), null, null, cmd.getComment(), cmd.getTaskId());
			
			
		}
		catch (Exception e)
		{
			handleException(e);
		}
		// Stays null when handleException ignored an expected fault.
		return comment;
	}

	public synchronized void deleteComment(TaskOperationCommand cmd)
	{

		if (LogWrapper.isEnabledFor(0, Level.DEBUG))
		{
			LogWrapper.debug("WSAeTaskOperationsDao.deleteComment taskId=" + cmd.getTaskId() + ", commentId=" + cmd.getCommentId());
		}

		try
		{
			AeB4PTaskClientAeTaskOperationsStub.TIdentifier identifier = new AeB4PTaskClientAeTaskOperationsStub.TIdentifier();
			identifier.setTIdentifier(new URI(TaskUtils.getURIId(cmd.getTaskId())));

			AeB4PTaskClientAeTaskOperationsStub.DeleteComment deleteCommentRequest = new AeB4PTaskClientAeTaskOperationsStub.DeleteComment();
			deleteCommentRequest.setIdentifier(identifier);
			deleteCommentRequest.setCommentId(cmd.getCommentId());
			
			// the return value is not used
			getService(cmd).deleteComment(deleteCommentRequest);
		}
		catch (Exception e)
		{
			handleException(e);
		}
	}

	public synchronized JSONObject getTaskOutput(TaskOperationCommand cmd)
	{
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)){
			LogWrapper.debug("WSAeTaskOperationsDao.getTaskOutput taskId=" + cmd.getTaskId());
		}

		JSONObject json = new JSONObject();
		
		// register the ability to intercept message context
		AxisMessageContextListener mcl = new AxisMessageContextListener();
		// Registered on the same stub that getService returns, so every envelope of this call is
		// echoed to standard output.
		addMessageListener(service, mcl);
		
		// get the service with the command's credentials
		AeB4PTaskClientAeTaskOperationsStub taskOperationsStub = getService(cmd);
		
		try
		{
			AeB4PTaskClientAeTaskOperationsStub.TIdentifier identifier = new AeB4PTaskClientAeTaskOperationsStub.TIdentifier();
			identifier.setTIdentifier(new URI(TaskUtils.getURIId(cmd.getTaskId())));
			AeB4PTaskClientAeTaskOperationsStub.GetTaskInstance  getTaskInstance = new AeB4PTaskClientAeTaskOperationsStub.GetTaskInstance();
			getTaskInstance.setIdentifier(identifier);
			
			// The typed result is discarded; if data binding fails on the free-form output,
			// handleException ignores that fault and the finally block below still reads the raw
			// envelope.
			taskOperationsStub.getInstance(getTaskInstance);
			
		}
		catch (AxisFault af)
		{
			handleException(af);
		}
		catch (Exception e)
		{
			handleException(e);
		}
		finally
		{
			// we get the body of the response and parse it remembering that we may get any XML
			try
			{
				// Runs in a finally block, so parsing is attempted even after handleException has
				// thrown; an exception thrown here replaces the earlier one.
				json = parseGetTaskInstanceResponse(taskOperationsStub);
			}
			catch (Throwable t)
			{
				handleException(t);
			}
			finally
			{
				// unregister the listener
				removeMessageListener(service, mcl);
			}
		}
		
		return json;
	}

	/**
	 * Parses the task instance retrieved by getTaskInstance
	 * 
	 * @param taskOperationsStub
	 * @return
	 * @throws AxisFault
	 * @throws XMLStreamException 
	 */
	protected JSONObject parseGetTaskInstanceResponse(Stub taskOperationsStub) throws AxisFault, XMLStreamException
	{
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)){
			LogWrapper.debug("WSAeTaskOperationsDao.parseGetTaskInstanceResponse");
		}
		JSONObject json = new JSONObject();
		// The last operation context belongs to the most recent call on this client, which is why
		// this runs inside the synchronized getTaskOutput.
		OperationContext operationContext = taskOperationsStub._getServiceClient().getLastOperationContext();
		if (operationContext != null)
		{
			// "In" is the Axis2 message label of the incoming response.
			MessageContext messageContext = operationContext.getMessageContext("In");
			if (messageContext != null)
			{
				// get the first child element
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				// The body's first element is serialized and reparsed into W3C DOM so that
				// parseTaskInputOutput can walk it.
				messageContext.getEnvelope().getBody().getFirstElement().serialize(os);
					
				try
				{

					DocumentBuilder builder = DocumentBuilderProvider.getDocumentBuilder();
					Document doc = builder.parse(new ByteArrayInputStream(os.toByteArray()));
					// getLocalName is null for nodes from a parser that isn't namespace-aware;
					// then nothing matches and the empty object is returned.
					Node node = doc.getFirstChild();
					
					// For taskInstance/operational/output/part/X, the element X is what gets
					// converted; the first matching operational and output children are used.
					if (TASK_INSTANCE.equals(node.getLocalName())) {
						Node child = node.getFirstChild();
						while(child != null && !TASK_INSTANCE_OPERATIONAL.equals(child.getLocalName()))
						{
							child = child.getNextSibling();
						}
						
						if (child != null) 
						{
							child = child.getFirstChild();
							while (child != null && !TASK_INSTANCE_OPERATIONAL_OUTPUT.equals(child.getLocalName()))
							{
								child = child.getNextSibling();
							}
							
							if (child != null)
							{ 
								// only the first child element of the output is read
								Node part = firstChildElement(child);
								// If the first element inside output is not a part, the task is
								// treated as having no output.
								if (part != null && TASK_INSTANCE_OPERATIONAL_OUTPUT_PART.equals(part.getLocalName()))
								{
									// get only child element of part
									Element el = (Element) firstChildElement(part);
									if (el != null)
									{
										if (LogWrapper.isEnabledFor(0, Level.DEBUG)){
											LogWrapper.debug("WSAeTaskOperationsDao.parseGetTaskInstanceResponse - got task output. Parsing.");
										}
										// and finally parse the thing
										json = parseTaskInputOutput(el);
										return json;
									}
								}
								
							}
						}
					} 
					// Reached when any step of the path is missing, leaving the JSON object empty.
					if (LogWrapper.isEnabledFor(0, Level.DEBUG))
					{
						LogWrapper.debug("WSAeTaskOperationsDao.parseGetTaskInstanceResponse - No output set");
					}
				}
				catch (Exception e)
				{
					handleException(e);
				}
			}
		}

		// Also empty when the stub has no last operation context or no incoming message.
		return json;
	}
	
	
	
	/** The first child that is an element, skipping the whitespace text between elements; null if none. */
	private static Node firstChildElement(Node node)
	{
		Node child = node.getFirstChild();
		while (child != null && child.getNodeType() != Node.ELEMENT_NODE)
		{
			child = child.getNextSibling();
		}
		return child;
	}

	public static void main(String[] args) throws Exception
	{
		// Manual entry point that fetches one task's output from a local server and prints the
		// JSON.
		WSAeTaskOperationsDao dao = new WSAeTaskOperationsDao();
		dao.setWorkflowServerURL("http://localhost:8080");
		TaskOperationCommand cmd = new TaskOperationCommand();
		cmd.setTaskId("3447");
		cmd.setUsername("workspace");
		cmd.setPasswod("<password>");
		JSONObject object = dao.getTaskOutput(cmd);
		
		System.out.println("Output:" + object);
	}
	
	
}
