/*
 * Sends task operations to a WS-HumanTask task-operations SOAP service through one shared
 * generated Axis2 stub, and maps the web layer's task commands to requests and the responses to
 * Task, Comment, AttachmentInfo and JSON values. setWorkflowServerURL must run first to build the
 * stub. Every operation then calls getService, which writes the command's credentials and timeout
 * onto the stub's shared options before the call. Each task operation is synchronized on the DAO,
 * so these per-call option changes and the stub's last operation context are not interleaved
 * between callers. Most operations use typed stub calls, while addAttachment and setOutput build
 * their payloads by hand, and getInput/getOutput read the raw response body into JSON.
 */
package com.soltario.jad.ht.dao;

import com.soltario.jad.ht.entities.AttachmentInfo;
import com.soltario.jad.ht.entities.Comment;
import com.soltario.jad.ht.entities.Task;
import com.soltario.jad.ht.exceptions.TaskOperationException;
import com.soltario.jad.ht.web.TaskOperationCommand;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.utils.DocumentBuilderProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.activation.DataHandler;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLStreamException;

import net.sf.json.JSONObject;

import org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl.AeB4PTaskClientTaskOperationsStub;
import org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl.AeB4PTaskClientTaskOperationsStub.AddAttachment;
import org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl.AeB4PTaskClientTaskOperationsStub.AddComment;
import org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl.AeB4PTaskClientTaskOperationsStub.Complete;
import org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl.AeB4PTaskClientTaskOperationsStub.Delegate;
import org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl.AeB4PTaskClientTaskOperationsStub.GetAttachmentInfos;
import org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl.AeB4PTaskClientTaskOperationsStub.GetAttachmentInfosResponse;
import org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl.AeB4PTaskClientTaskOperationsStub.GetComments;
import org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl.AeB4PTaskClientTaskOperationsStub.GetCommentsResponse;
import org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl.AeB4PTaskClientTaskOperationsStub.GetInput;
import org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl.AeB4PTaskClientTaskOperationsStub.GetOutput;
import org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl.AeB4PTaskClientTaskOperationsStub.GetTaskInfo;
import org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl.AeB4PTaskClientTaskOperationsStub.GetTaskInfoResponse;
import org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl.AeB4PTaskClientTaskOperationsStub.Release;
import org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl.AeB4PTaskClientTaskOperationsStub.Start;
import org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl.AeB4PTaskClientTaskOperationsStub.TAttachmentInfo;
import org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl.AeB4PTaskClientTaskOperationsStub.TComment;
import org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl.AeB4PTaskClientTaskOperationsStub.TGroup;
import org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl.AeB4PTaskClientTaskOperationsStub.TGrouplist;
import org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl.AeB4PTaskClientTaskOperationsStub.TOrganizationalEntity;
import org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl.AeB4PTaskClientTaskOperationsStub.TTaskE;
import org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl.AeB4PTaskClientTaskOperationsStub.TUser;
import org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl.AeB4PTaskClientTaskOperationsStub.TUserlist;
import org.apache.axiom.attachments.ByteArrayDataSource;
import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.om.util.AXIOMUtil;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axis2.AxisFault;
import org.apache.axis2.client.OperationClient;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.client.Stub;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.context.OperationContext;
import org.apache.axis2.databinding.types.URI;
import org.apache.axis2.transport.http.HTTPConstants;
import org.apache.axis2.util.XMLUtils;
import org.apache.axis2.wsdl.WSDLConstants;
import org.apache.log4j.Level;
import org.springframework.web.multipart.MultipartFile;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WSTaskOperationsDao extends BasicTaskOperationsDao {
	/**
	 * Used as the SOAP action for the hand-built addAttachment exchange.
	 */
	public static final String ADD_ATTACHMENT = "addAttachment";
	/**
	 * Closing tag used to locate the end of the serialized attachment element when addAttachment
	 * splices the request XML.
	 */
	public static final String NS7_ATTACHMENT = "</ns7:attachment>";
	public static final String NS7_ATTACHMENT1 = "<ns7:attachment>";
	/**
	 * Qualified tag name matched by getElementsByTagName, which compares the literal prefixed
	 * name, so the response must use this exact prefix for taskData to be found.
	 */
	public static final String HTDT_TASK_DATA = "htdt:taskData";
	/**
	 * Path appended directly to the server URL, so a base URL ending in a slash would produce a
	 * doubled slash.
	 */
	public static final String TARGET_URI = "/active-bpel/services/soap12/AeB4PTaskClient-taskOperations";
	/**
	 * Single stub shared by all operations and all callers; it stays null until
	 * setWorkflowServerURL is called.
	 */
	private AeB4PTaskClientTaskOperationsStub service;

	/**
	 * Replaces the stub on every call, so options and listeners set on the previous stub are not
	 * carried over.
	 */
	public void setWorkflowServerURL(String workflowServerURL) throws AxisFault {
		String targetURL = workflowServerURL + TARGET_URI;
		service = new AeB4PTaskClientTaskOperationsStub(targetURL);
	}

	/**
	 * Returns the same shared stub each time, after overwriting its authentication and timeout
	 * with the values for this command, so each request carries the credentials of the command
	 * that made it.
	 */
	protected AeB4PTaskClientTaskOperationsStub getService(TaskOperationCommand command) throws AxisFault {
		service._getServiceClient().getOptions().setProperty(HTTPConstants.AUTHENTICATE, getBasicAuthenticator(command.getUsername(), command.getPasswod()));
		service._getServiceClient().getOptions().setTimeOutInMilliSeconds(READ_TIME_OUT);
		return service;
	}

	/**
	 * Follows the pattern shared by the simple operations: build the request, set the task
	 * identifier from TaskUtils.getURIId, call the stub, and pass any failure to handleException.
	 */
	public synchronized void startTask(TaskOperationCommand command) {
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug("WSTaskOperationsDao.startTask " + command.getTaskId());
		}
		Start start = new Start();
		try {
			// The URI constructor throws if the converted id is not a valid URI; the catch below
			// handles that as well.
			start.setIdentifier(new org.apache.axis2.databinding.types.URI(TaskUtils.getURIId(command.getTaskId())));
			getService(command).start(start);
		} catch (Exception e) {
			handleException(e);
		}
	}

	/**
	 * Same request pattern as startTask, using the Release operation.
	 */
	public synchronized void release(TaskOperationCommand command) {
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug("WSTaskOperationsDao.release " + command.getTaskId());
		}
		Release release = new Release();
		try {
			release.setIdentifier(new org.apache.axis2.databinding.types.URI(TaskUtils.getURIId(command.getTaskId())));
			getService(command).release(release);
		} catch (Exception e) {
			handleException(e);
		}
	}

	/**
	 * Same request pattern as startTask; the identifier is held in a local variable only before
	 * being set.
	 */
	public synchronized void completeTask(TaskOperationCommand command) {
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug("WSTaskOperationsDao.completeTask " + command.getTaskId());
		}
		Complete complete = new Complete();
		try {
			org.apache.axis2.databinding.types.URI identifier = new org.apache.axis2.databinding.types.URI(TaskUtils.getURIId(command.getTaskId()));
			complete.setIdentifier(identifier);
			getService(command).complete(complete);
		} catch (Exception e) {
			handleException(e);
		}
	}

	/**
	 * The user and the group are each added only when non-empty. For example, user "u1" with group
	 * "" sends a users list holding only u1. When both are empty, an organizational entity with
	 * neither list is sent.
	 */
	public synchronized void delegateTask(TaskOperationCommand command) {
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug("WSTaskOperationsDao.delegateTask " + command.getTaskId());
		}
		Delegate delegate = new Delegate();
		try {
			delegate.setIdentifier(new org.apache.axis2.databinding.types.URI(TaskUtils.getURIId(command.getTaskId())));
			TOrganizationalEntity organizationalEntity = new TOrganizationalEntity();
			if (command.getUser() != null && command.getUser().length() > 0) {
				TUserlist users = new TUserlist();
				TUser tUser = new TUser();
				tUser.setTUser(command.getUser());
				users.addUser(tUser);
				organizationalEntity.setUsers(users);
			}
			if (command.getGroup() != null && command.getGroup().length() > 0) {
				TGrouplist groups = new TGrouplist();
				TGroup tGroup = new TGroup();
				tGroup.setTGroup(command.getGroup());
				groups.addGroup(tGroup);
				organizationalEntity.setGroups(groups);
			}
			delegate.setOrganizationalEntity(organizationalEntity);
			getService(command).delegate(delegate);
		} catch (Exception e) {
			handleException(e);
		}

	}

	/**
	 * A fresh Task is created before the call, so if the call fails and handleException returns,
	 * an empty Task is returned instead of null.
	 */
	public synchronized Task getTaskInfo(TaskOperationCommand command) {
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug("WSTaskOperationsDao.getTaskInfo " + command.getTaskId());
		}
		Task task = new Task();
		GetTaskInfo getTaskInfoRequest = new GetTaskInfo();
		try {
			getTaskInfoRequest.setIdentifier(new org.apache.axis2.databinding.types.URI(TaskUtils.getURIId(command.getTaskId())));
			GetTaskInfoResponse taskInfoResponse = getService(command).getTaskInfo(getTaskInfoRequest);
			TTaskE tTaskE = taskInfoResponse.getTask();
			// TaskUtils.toTask fills the Task passed to it rather than returning a new one.
			TaskUtils.toTask(tTaskE, task);
		} catch (Exception e) {
			handleException(e);
		}
		return task;
	}

	/**
	 * Builds one Comment per returned TComment, stamping each with the command's task id, since
	 * the response entries are not shown to carry it.
	 */
	public synchronized List<Comment> getComments(TaskOperationCommand command) {
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug("WSTaskOperationsDao.getComments " + command.getTaskId());
		}
		try {
			List<Comment> taskComments = new ArrayList<Comment>();
			GetComments getCommentRequest = new GetComments();
			getCommentRequest.setIdentifier(new org.apache.axis2.databinding.types.URI(TaskUtils.getURIId(command.getTaskId())));
			GetCommentsResponse commentsResponse = getService(command).getComments(getCommentRequest);
			TComment[] comments = commentsResponse.getComment();
			// A null comment array gives an empty list, not null.
			if (comments != null) {
				for (TComment tComment : comments) {
					Comment c = new Comment();
					c.setAddedBy(tComment.getAddedBy().getTUser());
					c.setComment(tComment.getText());
					c.setCreated(tComment.getAddedAt().getTime());
					c.setTaskId(command.getTaskId());
					// The comment id is taken from the text of the first extra element. For
					// example, text "7" becomes 7. Non-numeric text makes Integer.valueOf throw,
					// and the catch below handles it.
					OMElement el = tComment.getExtraElement()[0];
					String strId = el.getText();
					c.setCommentId(Integer.valueOf(strId));
					taskComments.add(c);
				}
			}
			return taskComments;
		} catch (Exception e) {
			handleException(e);
		}
		// Reached only when handleException returns after a failure.
		return null;
	}

	/**
	 * The returned Comment is built from the command's own values (id, text, task id); nothing is
	 * read back from the server's response.
	 */
	public synchronized Comment addComment(TaskOperationCommand command) {
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug("WSTaskOperationsDao.addComment " + command.getTaskId());
		}
		try {
			AddComment addCommentRequest = new AddComment();
			addCommentRequest.setIdentifier(new org.apache.axis2.databinding.types.URI(TaskUtils.getURIId(command.getTaskId())));
			addCommentRequest.setText(command.getComment());
			getService(command).addComment(addCommentRequest);
			return generateComment(command.getCommentId(), null, null, command.getComment(), command.getTaskId());
		} catch (Exception e) {
			handleException(e);
		}
		return null;
	}
	

	
	/**
	 * Sends the file as a SOAP-with-attachments MIME part through a manually driven out-in
	 * exchange, instead of a typed stub call, with the request body built from the typed request
	 * object.
	 */
	public synchronized void addAttachment(TaskOperationCommand command, MultipartFile file) {

		AddAttachment addAttachmentRequest = new AddAttachment();
		try {
			addAttachmentRequest.setName(file.getOriginalFilename());
			addAttachmentRequest.setIdentifier(new org.apache.axis2.databinding.types.URI(TaskUtils.getURIId(command.getTaskId())));
			addAttachmentRequest.setAccessType("MIME");
			// Empty placeholder so that the attachment element appears in the serialized request,
			// where it is later spliced out and replaced.
			addAttachmentRequest.setAttachment("");
			String contentType = file.getContentType();
			addAttachmentRequest.setContentType(contentType);
			// Reads the whole file into memory to back the attachment's data handler.
			DataHandler dataHandler = new DataHandler(new ByteArrayDataSource(file.getBytes(), contentType));

			AeB4PTaskClientTaskOperationsStub taskOperationsStub = getService(command);
			// This property is set on the shared stub's options, so it is still set when later
			// operations use the same stub.
			taskOperationsStub._getServiceClient().getOptions().setProperty(org.apache.axis2.Constants.Configuration.ENABLE_SWA, "true"); // Mime enabled
			// The out-in pattern waits for a response message after sending.
			OperationClient mepClient = taskOperationsStub._getServiceClient().createClient(ServiceClient.ANON_OUT_IN_OP); // go out in...
			
			taskOperationsStub._getServiceClient().getOptions().setAction(ADD_ATTACHMENT);
			// This context carries both the MIME attachment, keyed by the original filename, and
			// the envelope set below; it must be registered with the operation client before
			// execute.
			MessageContext mc = new MessageContext();
			mc.addAttachment(file.getOriginalFilename(), dataHandler); // attach the file
			mepClient.addMessageContext(mc);
			
			//ENVELOPE modifications
			//create envelope
			SOAPFactory fac = OMAbstractFactory.getSOAP12Factory();
			SOAPEnvelope env = fac.getDefaultEnvelope();
			fac.createOMNamespace("http://www.w3.org/2003/05/soap-envelope", "soap");
			//get the xml of payload, with replaced attachment field
			
			OMElement tempOmEl = addAttachmentRequest.getOMElement(new QName("http://www.example.org/WS-HT/api/xsd", "addAttachmentRequest", "xsd"), fac);		
			String xmlFragment = tempOmEl.toString();

			// The splice keeps everything before the attachment element and everything after its
			// closing tag. For example, "A<ns7:attachment>x</ns7:attachment>B" becomes
			// "A<ns7:attachment></ns7:attachment>B". This requires the element to be serialized
			// with the ns7 prefix and an explicit closing tag.
			String start = xmlFragment.substring(0, xmlFragment.indexOf("<ns7:attachment"));
			String end = xmlFragment.substring(xmlFragment.indexOf(NS7_ATTACHMENT)+NS7_ATTACHMENT.length(), xmlFragment.length());
			String attachment = "<ns7:attachment></ns7:attachment>"; //replaced fake attachment with empty
			String newXmlFragment = start + attachment + end;
			
			// Reparsing the edited string into a DOM and converting it back with XMLUtils.toOM
			// produces a standalone OM element that can be added to the new envelope's body.
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(newXmlFragment.getBytes("UTF-8")));
			Element node = doc.getDocumentElement();
			
			OMElement omEl = XMLUtils.toOM(node, true);
			
			//put the xml into envelope
			env.getBody().addChild(omEl);
			mc.setEnvelope(env); // add message to context & send!		
			// Passing true makes execute block until the exchange finishes; any fault surfaces as
			// an exception and goes to handleException.
			mepClient.execute(true);
		} catch (Exception e) {
			handleException(e);
		}
	}

	public synchronized List<AttachmentInfo> getAttachmentInfos(TaskOperationCommand command) {
		try {
			AeB4PTaskClientTaskOperationsStub taskOperationsStub = getService(command);
			GetAttachmentInfos getAttachmentInfos = new GetAttachmentInfos();
			getAttachmentInfos.setIdentifier(new org.apache.axis2.databinding.types.URI(TaskUtils.getURIId(command.getTaskId())));
			GetAttachmentInfosResponse getAttachmentInfosResponse = taskOperationsStub.getAttachmentInfos(getAttachmentInfos);
			TAttachmentInfo[] tAttachmentInfos = getAttachmentInfosResponse.getInfo();
			if (tAttachmentInfos == null) {
				tAttachmentInfos = new TAttachmentInfo[0];
			}
			// A null info array yields an empty list. Unlike the other operations, any failure
			// here is logged and rethrown as TaskOperationException.
			List<AttachmentInfo> attachmentInfoList = new ArrayList<AttachmentInfo>(tAttachmentInfos.length);
			// Each entry is mapped to an AttachmentInfo built from the attaching user, the attach
			// time and the name, in server order; the list is presized to the array length.
			for (TAttachmentInfo tAttachmentInfo : tAttachmentInfos) {
				attachmentInfoList.add(new AttachmentInfo(tAttachmentInfo.getAttachedBy().getTUser(), tAttachmentInfo.getAttachedAt(), tAttachmentInfo
						.getName()));
			}
			return attachmentInfoList;
		} catch (Exception e) {
			LogWrapper.error(e);
			throw new TaskOperationException(e);
		}
	}

	/**
	 * The typed getInput return value is ignored. The JSON is read from the service client's last
	 * operation context, so the call and the parse must happen on the same stub without another
	 * call in between, which the method's lock ensures.
	 */
	public synchronized JSONObject getInput(TaskOperationCommand command) {
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug("WSTaskOperationsDao.getInput taskId=" + command.getTaskId());
		}
		AxisMessageContextListener listener = new AxisMessageContextListener();
		// The listener is registered on the shared stub only for this call, and the innermost
		// finally always removes it, even when parsing fails.
		addMessageListener(service, listener);
		JSONObject taskInput = new JSONObject();
		AeB4PTaskClientTaskOperationsStub taskOperationsStub = null;
		try {
			try {
				taskOperationsStub = getService(command);
				GetInput getInputRequest = new GetInput();
				getInputRequest.setIdentifier(new org.apache.axis2.databinding.types.URI(TaskUtils.getURIId(command.getTaskId())));
				// Result discarded on purpose; the raw inbound envelope is parsed in the finally
				// block instead.
				taskOperationsStub.getInput(getInputRequest);
			} catch (AxisFault af) {
				handleException(af);
			} catch (Exception e) {
				handleException(e);
			}
		} finally {
			// the response body is read from the last operation context, even after a fault
			try {
				// If parsing also fails and handleException returns, taskInput stays the empty
				// JSON object created above.
				taskInput = parseGetTaskInputOutputResponse(taskOperationsStub);
			} catch (Throwable e) {
				handleException(e);
			} finally {
				removeMessageListener(service, listener);
			}
		}
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug(taskInput.toString());
		}
		return taskInput;
	}

	/**
	 * Mirrors getInput step for step, using the GetOutput request; it returns an empty JSON object
	 * when the response has no task data.
	 */
	public synchronized JSONObject getOutput(TaskOperationCommand command) {
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug("WSTaskOperationsDao.getOutput taskId=" + command.getTaskId());
		}
		JSONObject taskOutput = new JSONObject();
		AxisMessageContextListener listener = new AxisMessageContextListener();
		addMessageListener(service, listener);
		AeB4PTaskClientTaskOperationsStub taskOperationsStub = null;
		try {
			try {
				taskOperationsStub = getService(command);
				GetOutput getOutputRequest = new GetOutput();
				getOutputRequest.setIdentifier(new org.apache.axis2.databinding.types.URI(TaskUtils.getURIId(command.getTaskId())));
				taskOperationsStub.getOutput(getOutputRequest);
			} catch (AxisFault af) {
				handleException(af);
			} catch (Exception e) {
				handleException(e);
			}
		} finally {
			try {
				taskOutput = parseGetTaskInputOutputResponse(taskOperationsStub);
			} catch (Throwable e) {
				handleException(e);
			} finally {
				removeMessageListener(service, listener);
			}
		}
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug(taskOutput.toString());
		}
		return taskOutput;
	}

	/**
	 * Builds the setOutput payload by hand: an identifier element holding the converted task id
	 * and a taskData element wrapping the command's output XML, all in one namespace with prefix
	 * tns.
	 */
	public synchronized void setOutput(TaskOperationCommand command) {
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug("WSTaskOperationsDao.setOutput taskId=" + command.getTaskId());
		}
		try {

			OMFactory omFactory = OMAbstractFactory.getOMFactory();
			OMNamespace omNs = omFactory.createOMNamespace("http://www.example.org/WS-HT/api/xsd", "tns"); //TODO check ns
			OMElement setOutputMethod = omFactory.createOMElement("setOutput", omNs);
			OMElement identifier = omFactory.createOMElement("identifier", omNs);
			identifier.addChild(omFactory.createOMText(identifier, TaskUtils.getURIId(command.getTaskId())));
			OMElement taskData = omFactory.createOMElement("taskData", omNs); // SHOULD be: element of XSD element
			// The output must be a single well-formed XML element; malformed text makes stringToOM
			// throw, and the catch below handles it.
			OMElement response = AXIOMUtil.stringToOM(command.getOutput());
			taskData.addChild(response);
			setOutputMethod.addChild(identifier);
			setOutputMethod.addChild(taskData);
			// sendRobust sends the message without reading a response body; only a returned fault
			// is raised, as an AxisFault.
			getService(command)._getServiceClient().sendRobust(setOutputMethod);
		} catch (Exception e) {
			handleException(e);
		}

	}

	/**
	 * Returns an empty JSON object when there is no last operation context, no inbound message, no
	 * taskData element, or a taskData element with no child; otherwise the first child of the
	 * first taskData match is handed to parseTaskInputOutput.
	 */
	protected JSONObject parseGetTaskInputOutputResponse(Stub taskOperationsStub) throws AxisFault, XMLStreamException {
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug("WSTaskOperationsDao.parseGetTaskInputOutputResponse");
		}
		JSONObject json = new JSONObject();
		OperationContext operationContext = taskOperationsStub._getServiceClient().getLastOperationContext();
		if (operationContext != null) {
			MessageContext inMessageContext = operationContext.getMessageContext(WSDLConstants.MESSAGE_LABEL_IN_VALUE);
			if (inMessageContext != null) {
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				// The first body element is serialized to bytes and reparsed as a DOM so that
				// taskData can be found by tag name.
				inMessageContext.getEnvelope().getBody().getFirstElement().serialize(os);
				try {
					DocumentBuilder builder = DocumentBuilderProvider.getDocumentBuilder();
					Document doc = builder.parse(new ByteArrayInputStream(os.toByteArray()));
					NodeList nodes = doc.getDocumentElement().getElementsByTagName(HTDT_TASK_DATA);
					if (nodes.getLength() > 0) {
						// Only the first child node is used as the root, so any later siblings
						// inside taskData are ignored.
						Element root = (Element) nodes.item(0).getFirstChild();
						if (root != null) {
							if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
								LogWrapper.debug("WSTaskOperationsDao.parseGetTaskInputOutputResponse - taskData is not empty. Parsing.");
							}
							json = parseTaskInputOutput(root);
							return json;
						}
					}
					if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
						LogWrapper.debug("WSTaskOperationsDao.parseGetTaskInputOutputResponse - got empty taskData");
					}
				} catch (Exception e) {
					// Parse errors go to handleException; if it returns, the JSON object that is
					// still empty is returned.
					handleException(e);
				}
			}
		}
		return json;
	}

	/**
	 * Manual round-trip check against a running server: read a task's output, write sample output
	 * XML, then read the output again to compare the two printed results.
	 */
	public static void main(String[] args) throws Exception {
		WSTaskOperationsDao dao = new WSTaskOperationsDao();
		dao.setWorkflowServerURL("http://localhost:8080");
		TaskOperationCommand command = new TaskOperationCommand();
		command.setTaskId("3447");
		command.setTaskName("taskTwo");
		command.setUsername("workspace");
		command.setPasswod("<password>");
		JSONObject object = dao.getOutput(command);
		System.out.println("Output:" + object);
		// Sample output document with simple, complex and repeating elements in a test namespace,
		// used as the payload for setOutput.
		String resp = "<taskOutput xmlns=\"http://www.vendor.example/taskTest\">"
				+ "<eString>out string</eString>"
				+ "<eNumber>98765</eNumber>"
				+ "<eBoolean>true</eBoolean>"
				+ "<eDatetime>2014-01-15T10:53:52Z</eDatetime>"
				+ "<eDate>2014-01-10</eDate>"
				+ "<eTime>16:54:03</eTime>"
				+ "<eChoiceOptions>option4</eChoiceOptions>"
				+ "<complexElem><eString>out str</eString><eNumber>65432</eNumber></complexElem>"
				+ "<eStringLenght>bbbbbbb</eStringLenght>"
				+ "<eNumberMinMax>8</eNumberMinMax>"
				+ "<repeatingString0to10>out rep str 1</repeatingString0to10>"
				+ "<repeatingString0to10>out rep str 2</repeatingString0to10>"
				+ "<repeatingString0to10>out rep str 3</repeatingString0to10>"
				+ "<repeatingComplex><eString>out cplx str 1</eString><eNumber>5555</eNumber></repeatingComplex>"
				+ "<repeatingComplex><eString>out cplx str 2</eString><eNumber>6666</eNumber></repeatingComplex>"
				+ "<eComplexWithRepeating><eString>out hdr str</eString><repeatingNumber>222</repeatingNumber><repeatingNumber>333</repeatingNumber></eComplexWithRepeating>"
				+ "</taskOutput>";
		command.setOutput(resp);
		dao.setOutput(command);
		// The second read should reflect the output written by setOutput just above.
		object = dao.getOutput(command);
		System.out.println("Output:" + object);
	}

}
