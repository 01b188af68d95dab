package com.soltario.jad.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.activebpel.www.b4p._2007._10.wshumantask.aeb4p_task_state_wsdl.AeB4PBPMConnector;
import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;

import SYSTEM.global.managers.AuditingManagerImpl;

import com.soltario.jad.auditing.config.AuditingConfigurationImpl;
import com.soltario.jad.bpm.DefaultBPMTask;
import com.soltario.jad.ht.dao.WSAeTaskOperationsDao;
import com.soltario.jad.ht.entities.Task;
import com.soltario.jad.ht.web.TaskOperationCommand;

/** The BPM hand-off: a task given to BPMService.addTask lands in the inbox of the task server. */
public class DefaultBPMServiceManagerTest {

	@Test
	public void addedTaskIsReservedForItsAssignee() throws Exception {
		StaticApplicationContext context = new StaticApplicationContext();
		// A prototype registration gives a new DefaultBPMTask for each lookup of the name
		// BPMTaskBean.
		context.registerPrototype("BPMTaskBean", DefaultBPMTask.class);
		AuditingManagerImpl auditing = new AuditingManagerImpl();
		auditing.setConfiguration(new AuditingConfigurationImpl());
		DefaultBPMServiceManager service = new DefaultBPMServiceManager();
		service.setApplicationContext(context);
		service.setBpmConnector(new AeB4PBPMConnector());
		service.setAuditManager(auditing);

		HashMap<String, String> task = new HashMap<String, String>();
		task.put("title", "Call back the customer 4711");
		task.put("assigneeRoleOrGroup", "AgentGroup");
		task.put("assigneeUser", "bpmAgent");
		// The map keys title, assigneeRoleOrGroup and assigneeUser are the task fields; addTask
		// reports success as a boolean.
		assertTrue(service.addTask(task));

		WSAeTaskOperationsDao inbox = new WSAeTaskOperationsDao();
		inbox.setWorkflowServerURL("http://localhost");
		TaskOperationCommand command = new TaskOperationCommand();
		command.setUsername("bpmAgent");
		Task added = null;
		// The task is matched by subject against the title given to addTask; if no task matches,
		// added stays null and the assertions below fail with a NullPointerException rather than
		// an assertion message.
		for (Task t : inbox.getTasks(command).getTaskList()) {
			if ("Call back the customer 4711".equals(t.getSubject())) {
				added = t;
			}
		}
		assertEquals("RESERVED", added.getStatus());
		assertEquals("bpmAgent", added.getOwner());
	}
}
