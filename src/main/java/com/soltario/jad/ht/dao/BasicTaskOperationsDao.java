/*
 * Shared helpers for the task DAOs that call the workflow server through Axis2 stubs. They build
 * preemptive basic-auth authenticators and Comment entities, and they turn faults into
 * TaskOperationException while letting two known data-binding faults pass silently. They also
 * convert a DOM element tree into nested JSON, and they attach or detach message context listeners
 * on a stub's AxisService. Subclasses route every caught exception through handleException and
 * call the listener methods in pairs around a request.
 */
package com.soltario.jad.ht.dao;

import com.soltario.jad.ht.entities.Comment;
import com.soltario.jad.ht.exceptions.TaskOperationException;
import com.soltario.jad.logging.LogWrapper;

import java.util.Date;
import java.util.Iterator;

import net.sf.json.JSONObject;

import org.apache.axiom.om.OMElement;
import org.apache.axis2.AxisFault;
import org.apache.axis2.client.Stub;
import org.apache.axis2.description.MessageContextListener;
import org.apache.axis2.transport.http.HttpTransportProperties;
import org.apache.log4j.Level;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BasicTaskOperationsDao
{
	/**
	 * Matched by substring in handleException; a fault whose message contains this text is logged
	 * at INFO and ignored.
	 */
	public static final String ANY_TYPE_FAULT = "org.apache.axis2.databinding.ADBException: Any type element type has not been given";
	public static final String UNEXPECTED_ELEMENT_FAULT = "org.apache.axis2.databinding.ADBException: Unexpected subelement {http://schemas.active-endpoints.com/b4p/wshumantask/2007/10/aeb4p-task-rt.xsd}renderings";
	/**
	 * 5 * 60 * 1000 = 300000 milliseconds, i.e. five minutes, applied as the client timeout on
	 * each call.
	 */
	public static final Long READ_TIME_OUT = 5 * 60 * 1000L;
	
	protected HttpTransportProperties.Authenticator getBasicAuthenticator(String principal, String credential)
	{
		HttpTransportProperties.Authenticator basicAuthenticator = new HttpTransportProperties.Authenticator();
		basicAuthenticator.setUsername(principal);
		basicAuthenticator.setPassword(credential);
		// Preemptive mode sends the credentials with the first request instead of waiting for the
		// server's authentication challenge.
		basicAuthenticator.setPreemptiveAuthentication(true);
		return basicAuthenticator;
	}
	
	protected Comment generateComment(int commentId, String addedBy, Date created, String text, String taskId)
	{
		Comment comment = new Comment();
		comment.setCommentId(commentId);
		comment.setAddedBy(addedBy);
		comment.setCreated(created);
		comment.setComment(text);
		comment.setTaskId(taskId);
		return comment;
	}

	/**
	 * Logs the given exception and rethrows it as a TaskOperationException,
	 * except for the known data binding faults, which are ignored.
	 * 
	 * @param e
	 * @throws TaskOperationException
	 */
	protected void handleException(Throwable e) throws TaskOperationException
	{
		if (e instanceof AxisFault)
		{
			AxisFault af = (AxisFault) e;
			String msg = af.getMessage();
			// Returning here means the caller continues as if the call had succeeded, with
			// whatever result it had built so far.
			if (msg != null && (msg.contains(UNEXPECTED_ELEMENT_FAULT) || msg.contains(ANY_TYPE_FAULT)))
			{
				if (LogWrapper.isEnabledFor(0, Level.INFO))
				{
					LogWrapper.info("TaskOperationsDao. Handling expected exception: " + msg);
				}
				// expected faults are ignored
				return;
			}
			// pass the fault's detail message on to the caller
			OMElement detail = af.getDetail();
			// Only a detail element with a "message" child yields its text as the exception
			// message; any other fault falls through and the whole throwable is wrapped below.
			if (detail != null)
			{
				// message
				Iterator it = detail.getChildrenWithLocalName("message");
				if (it.hasNext())
				{
					OMElement node = (OMElement) it.next();
					String text = node.getText();
					LogWrapper.error("TaskOperationsDao. Handling exception. AxisFault detail: " + text);
					throw new TaskOperationException(text);
				}
			}
		}
		LogWrapper.error("TaskOperationsDao. Handling exception.", e);
		throw new TaskOperationException(e);
	}

	
	protected String getLocalName(Node element)
	{
		// Strips everything up to the first colon, so "ns1:task" gives "task"; with no colon,
		// indexOf returns -1 and the whole name is kept.
		return element.getNodeName().substring(element.getNodeName().indexOf(':') + 1);
	}
	
	/**
	 * Converts a DOM node to JSON.
	 * Note that this is a recursive function.
	 * @param element
	 * @return
	 */
	protected JSONObject parseTaskInputOutput(Node element)
	{

		JSONObject json = new JSONObject();

		json.element("name", getLocalName(element));

		NodeList childNodeList = element.getChildNodes();
		int length = childNodeList.getLength();
		// A node with zero or one child node, e.g. a single text node, is treated as a simple
		// value and gets its whole text content, even if that one child is an element.
		if (length <= 1)
		{
			json.element("complex", false);
			json.element("value", element.getTextContent());
			return json;
		}
		json.element("complex", true);
		for (int i = 0; i < length; i++)
		{
			// Only element children are converted, so whitespace text nodes between elements are
			// skipped.
			if (childNodeList.item(i).getNodeType() == Node.ELEMENT_NODE)
			{
				Element el = (Element) childNodeList.item(i);
				// recursive call
				JSONObject childJson = parseTaskInputOutput(el);
				// With json-lib accumulate, a single child is stored under "members" as a plain
				// object; a second child turns "members" into an array holding both.
				json.accumulate("members", childJson);
			}
		}

		return json;
	}

	protected void addMessageListener(Stub taskOperationsStub, MessageContextListener mcl)
	{
		// The listener is registered on the stub's AxisService, so it sees every message on that
		// service until removeMessageListener is called with the same instance.
		taskOperationsStub._getServiceClient().getAxisService().addMessageContextListener(mcl);
	}
	
	protected void removeMessageListener(Stub taskOperationsStub, MessageContextListener mcl)
	{
		taskOperationsStub._getServiceClient().getAxisService().removeMessageContextListener(mcl);
	}
}
