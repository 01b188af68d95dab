/*
 * Drives WSTaskOperationsDao against an in-memory human-task server. Before each test, a loan
 * approval task whose potential owner is the group "clerks" is created, and its id is kept.
 * Commands carry the task id, the user and the password. The tests claim, comment and complete a
 * task, check that one user cannot complete a task claimed by another, read the task input as
 * JSON, and capture the request setOutput sends by swapping in a recording service client.
 */
package com.soltario.jad.ht.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.List;

import net.sf.json.JSONObject;

import org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl.AeB4PTaskServer;
import org.apache.axiom.om.OMElement;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.junit.Before;
import org.junit.Test;

import com.soltario.jad.ht.entities.Comment;
import com.soltario.jad.ht.entities.Task;
import com.soltario.jad.ht.exceptions.TaskOperationException;
import com.soltario.jad.ht.web.TaskOperationCommand;

/** Human tasks through the DAO, against the in-memory human-task server of the ActiveBPEL stand-in. */
public class WSTaskOperationsDaoTest {

	/**
	 * JUnit creates a new instance for each test, so both fields belong to the one test running.
	 */
	private final WSTaskOperationsDao dao = new WSTaskOperationsDao();
	private String taskId;

	@Before
	public void createTask() throws Exception {
		dao.setWorkflowServerURL("http://localhost");
		// The id returned by createTask goes through TaskUtils.getNumericalId, and every command
		// uses the result.
		taskId = TaskUtils.getNumericalId(AeB4PTaskServer.createTask("approveLoan", "Approve loan 7",
				"<loanInput xmlns=\"urn:test\"><amount>100</amount><currency>EUR</currency></loanInput>", "clerks"));
	}

	private TaskOperationCommand command(String user) {
		TaskOperationCommand command = new TaskOperationCommand();
		command.setTaskId(taskId);
		command.setUsername(user);
		// The setter is named as it stands in TaskOperationCommand.
		command.setPasswod("secret");
		return command;
	}

	@Test
	public void taskIsClaimedCommentedAndCompleted() {
		TaskOperationCommand alice = command("alice");
		dao.startTask(alice);
		alice.setComment("amount checked");
		dao.addComment(alice);
		dao.completeTask(alice);

		Task task = dao.getTaskInfo(alice);
		assertEquals("COMPLETED", task.getStatus());
		assertEquals("alice", task.getOwner());
		// The single group given when the task was created.
		assertEquals("[clerks]", task.getPotentialOwners().toString());
		List<Comment> comments = dao.getComments(alice);
		assertEquals(1, comments.size());
		assertEquals("alice", comments.get(0).getAddedBy());
		assertEquals("amount checked", comments.get(0).getComment());
		assertEquals(taskId, comments.get(0).getTaskId());
	}

	@Test
	public void taskClaimedByAnotherUserCannotBeCompleted() {
		dao.startTask(command("alice"));
		try {
			dao.completeTask(command("bob"));
			fail("bob completed alice's task");
		} catch (TaskOperationException expected) {
		}
		// The refused completion leaves the task in progress.
		assertEquals("IN_PROGRESS", dao.getTaskInfo(command("bob")).getStatus());
	}

	@Test
	public void taskInputIsReadAsJson() {
		JSONObject input = dao.getInput(command("alice"));
		assertEquals("loanInput", input.getString("name"));
		// The input element becomes an object with its name and a members array; the first member,
		// amount, has the value "100".
		assertEquals("100", input.getJSONArray("members").getJSONObject(0).getString("value"));
	}

	@Test
	public void outputIsTheOnlyContentOfTheTaskDataSent() throws Exception {
		final OMElement[] sent = new OMElement[1];
		TaskOperationCommand alice = command("alice");
		// The replacement client's sendRobust only records the request, so nothing goes over the
		// network and the test can inspect what was built.
		dao.getService(alice)._setServiceClient(new ServiceClient(ConfigurationContextFactory.createEmptyConfigurationContext(), null) {
			public void sendRobust(OMElement request) {
				sent[0] = request;
			}
		});
		alice.setOutput("<loanOutput xmlns=\"urn:test\"><approved>true</approved></loanOutput>");
		dao.setOutput(alice);
		OMElement taskData = (OMElement) sent[0].getChildrenWithLocalName("taskData").next();
		// taskData has no text of its own; the output element is its first child.
		assertEquals("", taskData.getText());
		assertEquals("loanOutput", taskData.getFirstElement().getLocalName());
	}
}
