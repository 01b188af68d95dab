/*
 * Coordinates human-task operations for the web layer. Each call takes a TaskOperationCommand and
 * delegates to one of two task DAOs. State-changing calls then broadcast their result to every
 * push subscriber under one of the HT_* keys. Task operations run the DAO action first and then
 * re-read the task, so both the broadcast and the return value show the state after the change.
 * Output handling combines the DAO with TaskMetadataProvider, which supplies the XML template and
 * JSON metadata for a task name. All collaborators are injected through setters and must be set
 * before any operation runs.
 */
package com.soltario.jad.ht.model;

import com.soltario.jad.feature.model.WorkspaceManager;
import com.soltario.jad.ht.dao.WSAeTaskOperationsDao;
import com.soltario.jad.ht.dao.WSTaskOperationsDao;
import com.soltario.jad.ht.entities.AttachmentInfo;
import com.soltario.jad.ht.entities.Comment;
import com.soltario.jad.ht.entities.PotentialOwner;
import com.soltario.jad.ht.entities.Task;
import com.soltario.jad.ht.entities.TasksResponse;
import com.soltario.jad.ht.web.TaskOperationCommand;
import com.soltario.jad.messaging.services.MessagingErrors;
import com.soltario.jad.push.PushHelper;
import com.soltario.jad.rap.interfaces.CommonUser;
import com.soltario.jad.rap.provider.UsersManager;
import com.soltario.jad.wsdlutils.util.XMLElementModifier;
import com.soltario.logging.LogWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONObject;

import org.apache.log4j.Level;
import org.springframework.web.multipart.MultipartFile;

public class DefaultHTManager implements WorkspaceManager {

	private static final long serialVersionUID = 1L;

	/**
	 * Used only for task listing, comment update and delete, and reading task output; every other
	 * DAO call goes through taskOperationsDao.
	 */
	WSAeTaskOperationsDao aeTaskOperationsDao;
	WSTaskOperationsDao taskOperationsDao;
	TaskMetadataProvider taskMetadataProvider;

	/**
	 * Resolves potential-owner group names to their member users when building delegation
	 * candidates.
	 */
	UsersManager usersManager;

	/**
	 * Push message keys: HT_UPDATED is sent after start, release and delegate, HT_COMPLETED after
	 * completion, and each comment key after the matching comment change.
	 */
	public static final String HT_COMMENT_ADDED = "HT_COMMENT_ADDED";
	public static final String HT_COMMENT_UPDATED = "HT_COMMENT_UPDATED";
	public static final String HT_COMMENT_DELETED = "HT_COMMENT_DELETED";
	public static final String HT_UPDATED = "HT_UPDATED";
	public static final String HT_COMPLETED = "HT_COMPLETED";

	public WSAeTaskOperationsDao getAeTaskOperationsDao() {
		return aeTaskOperationsDao;
	}

	public void setAeTaskOperationsDao(WSAeTaskOperationsDao aeTaskOperationsDao) {
		this.aeTaskOperationsDao = aeTaskOperationsDao;
	}

	public TaskMetadataProvider getTaskMetadataProvider() {
		return taskMetadataProvider;
	}

	public void setTaskMetadataProvider(TaskMetadataProvider taskMetadataProvider) {
		this.taskMetadataProvider = taskMetadataProvider;
	}

	public WSTaskOperationsDao getTaskOperationsDao() {
		return taskOperationsDao;
	}

	public void setTaskOperationsDao(WSTaskOperationsDao taskOperationsDao) {
		this.taskOperationsDao = taskOperationsDao;
	}

	/**
	 * Starts the task through the DAO, then reloads it with getTaskInfo, so the broadcast and the
	 * returned task carry the post-start state. A DAO exception propagates and nothing is
	 * published.
	 */
	public Task startTask(TaskOperationCommand command) {
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug("DefautlHTManager.startTask : " + command.toString());
		}
		taskOperationsDao.startTask(command);
		Task task = taskOperationsDao.getTaskInfo(command);
		publishMessageToAllAgents(HT_UPDATED, task);
		return task;
	}

	/**
	 * Same sequence as startTask, but the reloaded task is broadcast under HT_COMPLETED.
	 */
	public Task completeTask(TaskOperationCommand command) {
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug("DefautlHTManager.completeTask : " + command.toString());
		}
		taskOperationsDao.completeTask(command);
		Task task = taskOperationsDao.getTaskInfo(command);
		publishMessageToAllAgents(HT_COMPLETED, task);
		return task;
	}

	/**
	 * Listing goes through the Ae DAO, while single-task lookup in getTask uses taskOperationsDao.
	 */
	public TasksResponse getTasks(TaskOperationCommand command) {
		return aeTaskOperationsDao.getTasks(command);
	}

	public Task getTask(TaskOperationCommand command) {
		return taskOperationsDao.getTaskInfo(command);
	}

	/**
	 * Release and delegate follow the startTask sequence, and both broadcast HT_UPDATED.
	 */
	public Task releaseTask(TaskOperationCommand command) {
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug("DefautlHTManager.releaseTask : " + command.toString());
		}
		taskOperationsDao.release(command);
		Task task = taskOperationsDao.getTaskInfo(command);
		publishMessageToAllAgents(HT_UPDATED, task);
		return task;
	}

	/**
	 * The DAO receives only the command, so the delegation target must travel inside it;
	 * getPotentialTaskDelegatees lists the candidates.
	 */
	public Task delegateTask(TaskOperationCommand command) {
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug("DefautlHTManager.delegateTask : " + command.toString());
		}
		taskOperationsDao.delegateTask(command);
		Task task = taskOperationsDao.getTaskInfo(command);
		publishMessageToAllAgents(HT_UPDATED, task);
		return task;
	}

	public List<Comment> getComments(TaskOperationCommand command) {
		return taskOperationsDao.getComments(command);
	}

	/**
	 * Broadcasts the comment object the DAO returns, not the command.
	 */
	public Comment addComment(TaskOperationCommand command) {

		Comment comment = taskOperationsDao.addComment(command);
		publishMessageToAllAgents(HT_COMMENT_ADDED, comment);

		return comment;
	}

	public Comment updateComment(TaskOperationCommand command) {
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug("DefautlHTManager.updateComment : " + command.toString());
		}
		Comment comment = aeTaskOperationsDao.updateComment(command);
		publishMessageToAllAgents(HT_COMMENT_UPDATED, comment);
		return comment;
	}

	/**
	 * The delete returns nothing, so the HT_COMMENT_DELETED message carries only the task id, not
	 * which comment was removed.
	 */
	public void deleteComment(TaskOperationCommand command) {
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug("DefautlHTManager.deleteComment : " + command.toString());
		}
		aeTaskOperationsDao.deleteComment(command);
		publishMessageToAllAgents(HT_COMMENT_DELETED, command.getTaskId());

	}

	public UsersManager getUsersManager() {
		return usersManager;
	}

	public void setUsersManager(UsersManager usersManager) {
		this.usersManager = usersManager;
	}

	/**
	 * Builds delegation candidates by treating each potential-owner entry of the task as a group
	 * name and listing its members. The list is not de-duplicated: with groups A = {u1, u2} and B
	 * = {u2}, the result has three entries and u2 appears twice. A task with no potential owners
	 * yields an empty list.
	 */
	public Collection<PotentialOwner> getPotentialTaskDelegatees(TaskOperationCommand command) {
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug("DefautlHTManager.getPotentialTaskDelegatees : " + command.toString());
		}
		Task task = getTask(command);
		List<PotentialOwner> delegatees = new ArrayList<PotentialOwner>();
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug("DefaultHTManager.getPotentialTaskDelegatees  delegatees=" + delegatees);
		}
		// every member of each potential owner group is a possible delegatee
		for (String potentialOwner : task.getPotentialOwners()) {
			Map<String, CommonUser> users = usersManager.getUsersForGroup(potentialOwner);
			for (String user : users.keySet()) {
				// Each entry pairs the user key with that user's display name from the group map.
				delegatees.add(new PotentialOwner(user, users.get(user).getDisplayName()));
			}
		}

		return delegatees;
	}

	/**
	 * Sends to the "ALL" channel and logs and swallows any failure. A failed push therefore does
	 * not make the calling operation fail after its DAO change is done.
	 */
	private void publishMessageToAllAgents(String key, Serializable data) {
		try {
			PushHelper.publishMessage("ALL", key, data);
		} catch (Exception e) {
			LogWrapper.error(MessagingErrors.FAILED_TO_PUBLISH_A_MESSAGE_TO_ALL.getErrorCode(), new Object[] { key });
			LogWrapper.error(e);

		}
	}

	/**
	 * Unlike the other changing operations, adding an attachment publishes no push message.
	 */
	public void addAttachment(TaskOperationCommand command, MultipartFile file) {
		taskOperationsDao.addAttachment(command, file);
		
	}

	public List<AttachmentInfo> getAttachmentInfos(TaskOperationCommand command) {

		return taskOperationsDao.getAttachmentInfos(command);
	}

	public JSONObject getTaskInput(TaskOperationCommand taskOperationCommand) {

		return taskOperationsDao.getInput(taskOperationCommand);
	}

	public JSONObject getTaskOutput(TaskOperationCommand taskOperationCommand) {
		return aeTaskOperationsDao.getTaskOutput(taskOperationCommand);
	}

	/**
	 * Fetches the metadata string by task name through the provider's cache and parses it as JSON.
	 * Configuration errors from the provider propagate as HTConfigurationException.
	 */
	public JSONObject getTaskOutputMetadata(TaskOperationCommand taskOperationCommand) {
		String metadata = taskMetadataProvider.getTaskOutputMetadata(taskOperationCommand.getTaskName());
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug("DefautlHTManager.getTaskOutputMetadata. Metadata: " + metadata);
		}
		return JSONObject.fromObject(metadata);
	}

	/**
	 * Combines output and metadata as {"data": ..., "metadata": ...}. elementOpt leaves out the
	 * data key when the output is null.
	 */
	public JSONObject getTaskOutputWithMetadata(TaskOperationCommand taskOperationCommand) {
		JSONObject data = getTaskOutput(taskOperationCommand);
		JSONObject metadata = getTaskOutputMetadata(taskOperationCommand);
		JSONObject obj = new JSONObject();
		obj.elementOpt("data", data);
		obj.element("metadata", metadata);
		return obj;
	}

	/**
	 * Converts the client's JSON field values into output XML and stores it. Failures while
	 * building or saving the XML are not thrown: they come back as a JSON object with an
	 * "exception" message, with an HTML line break before the cause. Success returns {"success":
	 * "success"}. The template lookup runs before the try blocks, so its errors do propagate.
	 */
	public JSONObject saveTaskOutput(TaskOperationCommand taskOperationCommand) {
		JSONObject result = new JSONObject();
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug("DefautlHTManager.saveTaskOutput " + taskOperationCommand);
		}
		String outputTemplate = taskMetadataProvider.getTaskOutputTemplate(taskOperationCommand.getTaskName());
		
		// Each top-level JSON pair becomes one template value, keyed as in the JSON; the
		// JSONObject is copied into a plain map for the XML filler.
		JSONObject json = JSONObject.fromObject(taskOperationCommand.getOutput());
		Map<String, String> values = new HashMap<String, String>(json);
		String responseXML = null;

		try {
			responseXML = XMLElementModifier.fillXMLTemplateWithValues(outputTemplate, values);

			// A null XML means the filler failed without throwing, after logging its own errors.
			if (responseXML == null) {
				LogWrapper.error("Failed to create output XML. task id: " + taskOperationCommand.getTaskId() + ". See previous errors.", new Object[0]);
				result.accumulate("exception", "Failed to create output XML. task id: " + taskOperationCommand.getTaskId());
				return result;
			}
		} catch (Exception e) {
			LogWrapper.error("Failed to create output XML. task id: " + taskOperationCommand.getTaskId(), e, new Object[0]);
			result.accumulate("exception", "Failed to create output XML. task id: " + taskOperationCommand.getTaskId() + "<br>Exception: " + e.getMessage());
			return result;
		}

		try {
			// Overwrites the command's JSON output with the XML before saving, so after this call
			// the command no longer holds the original JSON.
			taskOperationCommand.setOutput(responseXML);
			taskOperationsDao.setOutput(taskOperationCommand);

		} catch (Exception e) {
			LogWrapper.error("Failed to save output. task id: " + taskOperationCommand.getTaskId(), e, new Object[0]);
			result.accumulate("exception", "Failed to save output. task id: " + taskOperationCommand.getTaskId() + "<br>Exception: " + e.getMessage());
			return result;
		}
		result.accumulate("success", "success");
		return result;
	}

	/**
	 * Standalone check that parses a fixed sample output JSON and prints the object and each
	 * entry; no manager fields are involved.
	 */
	public static void main(String[] args) throws Exception {
		String output = "{\"/loanApprovalResponse/reference\":\"\",\"/loanApprovalResponse/responseToLoanRequest\":\"declined\",\"/loanApprovalResponse/responseDescription\":\"ddd3\",\"/loanApprovalResponse/rejectionReason/reason\":\"loanValue\",\"/loanApprovalResponse/rejectionReason/description\":\"ggg4\"}";

		JSONObject values = JSONObject.fromObject(output);
		System.out.println(values);

		Set entries = values.entrySet();
		for (Object entry : entries) {
			System.out.println("entry: " + entry);
		}
	}

}
