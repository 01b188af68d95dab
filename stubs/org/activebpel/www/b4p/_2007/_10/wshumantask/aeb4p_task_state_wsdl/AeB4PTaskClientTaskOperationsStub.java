/*
 * Stand-in for the Axis2 stub generated from ActiveBPEL's WS-HumanTask "taskOperations" WSDL, not the real
 * product: only the operations and message classes that com.soltario.jad.ht.dao uses, answered by the
 * in-memory AeB4PTaskServer instead of SOAP calls.
 */
package org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.om.util.AXIOMUtil;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axis2.AxisFault;
import org.apache.axis2.client.Stub;
import org.apache.axis2.databinding.types.NonNegativeInteger;
import org.apache.axis2.databinding.types.URI;

/**
 * The WS-HumanTask task operations: start (claim), release, complete, delegate, task info, comments,
 * attachment infos, input and output. Input and output come back as the body of the last operation's
 * incoming message ("htdt:taskData" holding the XML), as the SOAP service answers them.
 */
public class AeB4PTaskClientTaskOperationsStub extends Stub
{
	private final HumanTaskServiceClient client;

	/**
	 * The target endpoint is ignored here, unlike the generated Axis2 stub, which sends its
	 * requests to that address. Every instance therefore reaches the same static in-memory server,
	 * whatever endpoint it is given.
	 */
	public AeB4PTaskClientTaskOperationsStub(String targetEndpoint) throws AxisFault
	{
		client = new HumanTaskServiceClient();
		_serviceClient = client;
	}

	public void start(Start start) throws AxisFault
	{
		AeB4PTaskServer.start(start.getId(), client.getUser());
	}

	public void release(Release release) throws AxisFault
	{
		AeB4PTaskServer.release(release.getId(), client.getUser());
	}

	public void complete(Complete complete) throws AxisFault
	{
		AeB4PTaskServer.complete(complete.getId(), client.getUser());
	}

	/**
	 * Delegates to the first user of the entity, else to its first group.
	 */
	public void delegate(Delegate delegate) throws AxisFault
	{
		TOrganizationalEntity entity = delegate.organizationalEntity;
		String user = entity.users == null || entity.users.users.isEmpty() ? null : entity.users.users.get(0).getTUser();
		String group = entity.groups == null || entity.groups.groups.isEmpty() ? null : entity.groups.groups.get(0).getTGroup();
		AeB4PTaskServer.delegate(delegate.getId(), user, group);
	}

	public GetTaskInfoResponse getTaskInfo(GetTaskInfo getTaskInfo) throws AxisFault
	{
		GetTaskInfoResponse response = new GetTaskInfoResponse();
		response.task = new TTaskE(AeB4PTaskServer.get(getTaskInfo.getId()));
		return response;
	}

	public void addComment(AddComment addComment) throws AxisFault
	{
		AeB4PTaskServer.addComment(addComment.getId(), client.getUser(), addComment.text);
	}

	public GetCommentsResponse getComments(GetComments getComments) throws AxisFault
	{
		List<TComment> comments = new ArrayList<TComment>();
		for (AeB4PTaskServer.StoredComment comment : AeB4PTaskServer.get(getComments.getId()).comments)
			comments.add(new TComment(comment));
		GetCommentsResponse response = new GetCommentsResponse();
		response.comments = comments.isEmpty() ? null : comments.toArray(new TComment[comments.size()]);
		return response;
	}

	public GetAttachmentInfosResponse getAttachmentInfos(GetAttachmentInfos getAttachmentInfos) throws AxisFault
	{
		List<TAttachmentInfo> infos = new ArrayList<TAttachmentInfo>();
		for (AeB4PTaskServer.StoredAttachment attachment : AeB4PTaskServer.get(getAttachmentInfos.getId()).attachments)
			infos.add(new TAttachmentInfo(attachment));
		GetAttachmentInfosResponse response = new GetAttachmentInfosResponse();
		response.infos = infos.toArray(new TAttachmentInfo[infos.size()]);
		return response;
	}

	public void getInput(GetInput getInput) throws AxisFault
	{
		respondTaskData("getInputResponse", AeB4PTaskServer.get(getInput.getId()).input);
	}

	public void getOutput(GetOutput getOutput) throws AxisFault
	{
		respondTaskData("getOutputResponse", AeB4PTaskServer.get(getOutput.getId()).output);
	}

	private void respondTaskData(String responseName, String data) throws AxisFault
	{
		OMFactory factory = OMAbstractFactory.getOMFactory();
		OMNamespace ns = factory.createOMNamespace(HumanTaskServiceClient.NS, "htdt");
		OMElement response = factory.createOMElement(responseName, ns);
		OMElement taskData = factory.createOMElement("taskData", ns, response);
		if (data != null)
		{
			try
			{
				taskData.addChild(AXIOMUtil.stringToOM(data));
			}
			catch (Exception e)
			{
				throw AxisFault.makeFault(e);
			}
		}
		client.respond(response);
	}

	/**
	 * A request naming a task.
	 */
	public static class TaskRequest
	{
		private URI identifier;

		public void setIdentifier(URI identifier)
		{
			this.identifier = identifier;
		}

		String getId()
		{
			return identifier.toString();
		}
	}

	public static class Start extends TaskRequest
	{
	}

	public static class Release extends TaskRequest
	{
	}

	public static class Complete extends TaskRequest
	{
	}

	public static class GetTaskInfo extends TaskRequest
	{
	}

	public static class GetComments extends TaskRequest
	{
	}

	public static class GetAttachmentInfos extends TaskRequest
	{
	}

	public static class GetInput extends TaskRequest
	{
	}

	public static class GetOutput extends TaskRequest
	{
	}

	public static class AddComment extends TaskRequest
	{
		private String text;

		public void setText(String text)
		{
			this.text = text;
		}
	}

	public static class Delegate extends TaskRequest
	{
		private TOrganizationalEntity organizationalEntity;

		public void setOrganizationalEntity(TOrganizationalEntity organizationalEntity)
		{
			this.organizationalEntity = organizationalEntity;
		}
	}

	/**
	 * The addAttachment request; its XML carries the attachment as an "ns7:attachment" element.
	 */
	public static class AddAttachment extends TaskRequest
	{
		private String name;
		private String accessType;
		private String contentType;
		private String attachment;

		public void setName(String name)
		{
			this.name = name;
		}

		public void setAccessType(String accessType)
		{
			this.accessType = accessType;
		}

		public void setContentType(String contentType)
		{
			this.contentType = contentType;
		}

		public void setAttachment(String attachment)
		{
			this.attachment = attachment;
		}

		public OMElement getOMElement(QName elementName, SOAPFactory factory)
		{
			OMElement element = factory.createOMElement(elementName);
			OMNamespace ns = factory.createOMNamespace(HumanTaskServiceClient.NS, "ns7");
			factory.createOMElement("identifier", ns, element).setText(getId());
			factory.createOMElement("name", ns, element).setText(name);
			factory.createOMElement("accessType", ns, element).setText(accessType);
			factory.createOMElement("contentType", ns, element).setText(contentType);
			factory.createOMElement("attachment", ns, element).setText(attachment);
			return element;
		}
	}

	public static class GetTaskInfoResponse
	{
		private TTaskE task;

		public TTaskE getTask()
		{
			return task;
		}
	}

	public static class GetCommentsResponse
	{
		private TComment[] comments;

		public TComment[] getComment()
		{
			return comments;
		}
	}

	public static class GetAttachmentInfosResponse
	{
		private TAttachmentInfo[] infos;

		public TAttachmentInfo[] getInfo()
		{
			return infos;
		}
	}

	public static class TUser
	{
		private String user;

		public String getTUser()
		{
			return user;
		}

		public void setTUser(String user)
		{
			this.user = user;
		}
	}

	public static class TGroup
	{
		private String group;

		public String getTGroup()
		{
			return group;
		}

		public void setTGroup(String group)
		{
			this.group = group;
		}
	}

	public static class TUserlist
	{
		private final List<TUser> users = new ArrayList<TUser>();

		public void addUser(TUser user)
		{
			users.add(user);
		}
	}

	public static class TGrouplist
	{
		private final List<TGroup> groups = new ArrayList<TGroup>();

		public void addGroup(TGroup group)
		{
			groups.add(group);
		}

		public TGroup[] getGroup()
		{
			return groups.toArray(new TGroup[groups.size()]);
		}
	}

	public static class TOrganizationalEntity
	{
		private TUserlist users;
		private TGrouplist groups;

		public void setUsers(TUserlist users)
		{
			this.users = users;
		}

		public void setGroups(TGrouplist groups)
		{
			this.groups = groups;
		}

		public TGrouplist getGroups()
		{
			return groups;
		}
	}

	public static class TStatus
	{
		private final String value;

		TStatus(String value)
		{
			this.value = value;
		}

		public String getValue()
		{
			return value;
		}
	}

	public static class TPresentationName
	{
		private final String name;

		TPresentationName(String name)
		{
			this.name = name;
		}

		public String getTPresentationName()
		{
			return name;
		}
	}

	public static class TPresentationSubject
	{
		private final String subject;

		TPresentationSubject(String subject)
		{
			this.subject = subject;
		}

		public String getTPresentationSubject()
		{
			return subject;
		}
	}

	/**
	 * A task as the service describes it.
	 */
	public static class TTaskE
	{
		/**
		 * The task view wraps the server's live task object rather than a copy. Its getters
		 * therefore show later changes, such as a claim, a release or a delegation. In the Axis2
		 * stub, by contrast, response objects are parsed from the SOAP reply and stay as they were
		 * received.
		 */
		private final AeB4PTaskServer.StoredTask task;

		TTaskE(AeB4PTaskServer.StoredTask task)
		{
			this.task = task;
		}

		public String getId()
		{
			return task.id;
		}

		public QName getName()
		{
			return task.name;
		}

		public Calendar getCreatedOn()
		{
			return task.createdOn;
		}

		public NonNegativeInteger getPriority()
		{
			return new NonNegativeInteger(String.valueOf(task.priority));
		}

		public TStatus getStatus()
		{
			return new TStatus(task.status);
		}

		public TUser getActualOwner()
		{
			if (task.owner == null)
				return null;
			TUser owner = new TUser();
			owner.setTUser(task.owner);
			return owner;
		}

		public TPresentationName getPresentationName()
		{
			return new TPresentationName(task.name.getLocalPart());
		}

		public TPresentationSubject getPresentationSubject()
		{
			return task.subject == null ? null : new TPresentationSubject(task.subject);
		}

		public boolean getHasPotentialOwners()
		{
			return !task.potentialOwnerGroups.isEmpty();
		}

		public TOrganizationalEntity getPotentialOwners()
		{
			TGrouplist groups = new TGrouplist();
			for (String name : task.potentialOwnerGroups)
			{
				TGroup group = new TGroup();
				group.setTGroup(name);
				groups.addGroup(group);
			}
			TOrganizationalEntity entity = new TOrganizationalEntity();
			entity.setGroups(groups);
			return entity;
		}
	}

	/**
	 * A comment on a task; its extra element holds the comment's id.
	 */
	public static class TComment
	{
		/**
		 * The comment view also holds the server's live comment, so a later updateComment changes
		 * what getText returns here. A comment object from the Axis2 stub would keep the text it
		 * had in the reply.
		 */
		private final AeB4PTaskServer.StoredComment comment;

		TComment(AeB4PTaskServer.StoredComment comment)
		{
			this.comment = comment;
		}

		public Calendar getAddedAt()
		{
			return comment.addedAt;
		}

		public TUser getAddedBy()
		{
			TUser user = new TUser();
			user.setTUser(comment.addedBy);
			return user;
		}

		public String getText()
		{
			return comment.text;
		}

		public OMElement[] getExtraElement()
		{
			OMFactory factory = OMAbstractFactory.getOMFactory();
			OMElement id = factory.createOMElement(new QName("http://schemas.active-endpoints.com/b4p/wshumantask/2007/10/aeb4p-task-rt.xsd", "id"));
			id.setText(String.valueOf(comment.id));
			return new OMElement[] { id };
		}
	}

	public static class TAttachmentInfo
	{
		/**
		 * The attachment view reads the server's stored attachment directly, not a copy parsed
		 * from a reply.
		 */
		private final AeB4PTaskServer.StoredAttachment attachment;

		TAttachmentInfo(AeB4PTaskServer.StoredAttachment attachment)
		{
			this.attachment = attachment;
		}

		public String getName()
		{
			return attachment.name;
		}

		public TUser getAttachedBy()
		{
			TUser user = new TUser();
			user.setTUser(attachment.attachedBy);
			return user;
		}

		public Calendar getAttachedAt()
		{
			return attachment.attachedAt;
		}
	}
}
