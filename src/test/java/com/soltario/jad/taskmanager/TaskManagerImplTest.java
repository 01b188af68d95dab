/*
 * Builds a GenericXmlApplicationContext by hand with a TaskManagerDAOImpl, a Quartz scheduler that
 * does not start, and a TaskManagerImpl whose properties refer by name to the beans rapDao,
 * settingsDao and dba, which this class does not define. WorkSpaceDataAccessContext.start is given
 * the context before the task manager bean is fetched, and the context is shared by all tests of
 * the class and closed once after them. The test checks that a reassignment whose new task cannot
 * be stored leaves the original task with its first agent.
 */
package com.soltario.jad.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.soltario.jad.persistence.WorkSpaceDataAccessContext;
import com.soltario.jad.rap.provider.StandaloneUsersManager;
import com.soltario.jad.taskmanager.dao.TaskManagerDAOImpl;
import com.soltario.jad.taskmanager.entities.AgentTask;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;

import SYSTEM.global.LocaleBean;
import SYSTEM.global.managers.ApplicationAuditingManager;

/** The task manager bean as featuresContext.xml makes it, on the database of applicationContext.xml (auditing off). */
public class TaskManagerImplTest {

	private static GenericXmlApplicationContext context;
	private static TaskManagerHandler taskManager;

	@BeforeClass
	public static void start() {
		context = new GenericXmlApplicationContext();
		context.registerBeanDefinition("taskManagerDAOImpl", BeanDefinitionBuilder.genericBeanDefinition(TaskManagerDAOImpl.class).getBeanDefinition());
		// autoStartup false keeps the scheduler from running jobs while the test runs.
		context.registerBeanDefinition("scheduler", BeanDefinitionBuilder.genericBeanDefinition(SchedulerFactoryBean.class)
				.addPropertyValue("autoStartup", false).getBeanDefinition());
		// Spring calls init after the properties are set; localeBean and usersManager are nested
		// bean definitions. The auditing manager proxy answers getConfiguration with a proxy of
		// that method's return type whose every method gives false, and every other call with
		// null.
		context.registerBeanDefinition("taskManager", BeanDefinitionBuilder.genericBeanDefinition(TaskManagerImpl.class).setInitMethodName("init")
				.addPropertyReference("taskManagerDAO", "taskManagerDAOImpl").addPropertyReference("rapDao", "rapDao")
				.addPropertyReference("settingsDao", "settingsDao")
				.addPropertyValue("localeBean", BeanDefinitionBuilder.genericBeanDefinition(LocaleBean.class)
						.addPropertyReference("JFAPDataBase", "dba").getBeanDefinition())
				.addPropertyValue("usersManager", BeanDefinitionBuilder.genericBeanDefinition(StandaloneUsersManager.class)
						.addPropertyReference("rapDao", "rapDao").getBeanDefinition())
				.addPropertyValue("auditingManager", Proxy.newProxyInstance(TaskManagerImplTest.class.getClassLoader(),
						new Class<?>[] { ApplicationAuditingManager.class }, (p, m, a) -> m.getName().equals("getConfiguration")
								? Proxy.newProxyInstance(TaskManagerImplTest.class.getClassLoader(), new Class<?>[] { m.getReturnType() }, (q, n, b) -> false)
								: null))
				.getBeanDefinition());
		WorkSpaceDataAccessContext.start(context);
		// getBean needs a refreshed context, so it comes after start.
		taskManager = context.getBean("taskManager", TaskManagerHandler.class);
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	@Test
	public void aReassignmentWhoseNewTaskCannotBeStoredKeepsTheOriginal() {
		AgentTask task = new AgentTask();
		task.setAgentName("agent1");
		task.setDescription("Call the customer back");
		// A fixed due date in milliseconds since the epoch, read in the GMT zone passed to
		// addTask.
		task.setDueDateMilliseconds(1000000000000L);
		Long id = taskManager.addTask(task, TimeZone.getTimeZone("GMT"));
		// the note is longer than the 4000 characters of the column VALUE: the new task is refused
		String note = String.format("%4001s", "x");
		// Any exception is caught and ignored: the test checks only the stored state afterwards,
		// whether or not the call throws.
		try {
			taskManager.reassignTaskInternalToUser(id, "agent2", Collections.singletonMap("note", note));
		} catch (Exception refused) {
		}
		// The original id still loads, and the task still belongs to agent1.
		AgentTask kept = taskManager.loadAgentTask(id);
		assertNotNull(kept);
		assertEquals("agent1", kept.getAgentName());
	}
}
