/*
 * Registers one WorkspaceManagedProject with id p1 in a ProjectManager, giving it a
 * RemoveRssExecutor for RemoveRssCommand and recording proxies for the executor's cache manager
 * and the project's index info DAO. Each call on a recording proxy is appended to the shared calls
 * list. Tests check that a command for p1 reaches its executor, that one for an unknown id is
 * refused, and that IndexingAdminImpl lists the project's stored index info until a project with
 * the same id is unregistered.
 */
package com.soltario.project.interfaces;

import static org.junit.Assert.assertEquals;

import com.soltario.jad.cache.ICacheManager;
import com.soltario.jad.config.data.IndexInfo;
import com.soltario.jad.project.WorkspaceManagedProject;
import com.soltario.jad.project.commands.RemoveRssCommand;
import com.soltario.jad.rss.project.executor.RemoveRssExecutor;
import com.soltario.jad.search.index.admin.impl.IndexingAdminImpl;
import com.soltario.jad.search.interfaces.IndexInfoDao;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ProjectManagerTest
{
	/**
	 * Each entry is the method name, then a space and the first argument when there are arguments.
	 */
	private final List<String> calls = new ArrayList<String>();
	private ProjectManager manager;

	@SuppressWarnings("unchecked")
	private <T> T recorder(Class<T> type, final Object answer)
	{
		return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type }, new InvocationHandler()
		{
			public Object invoke(Object proxy, Method method, Object[] args)
			{
				calls.add(method.getName() + (args == null ? "" : " " + args[0]));
				return answer;
			}
		});
	}

	@Before
	public void setUp()
	{
		RemoveRssExecutor executor = new RemoveRssExecutor();
		executor.setCacheManager(recorder(ICacheManager.class, null));
		// Written out in full because the imported IndexInfo is a different class of the same
		// name.
		com.soltario.jad.search.entities.IndexInfo stored = new com.soltario.jad.search.entities.IndexInfo();
		stored.setIndexStatus("never");
		stored.setIndexTime("23:30");

		WorkspaceManagedProject project = new WorkspaceManagedProject();
		project.setId(new ManagedProjectIdImpl("p1"));
		// The DAO proxy answers the stored info to every call, and its calls are recorded too.
		project.setIndexInfoDao(recorder(IndexInfoDao.class, stored));
		// Executors are keyed by the command class's full name.
		project.setCommandExecutors(Collections.<String, ProjectExecutor> singletonMap(RemoveRssCommand.class.getName(), executor));

		manager = new ProjectManager();
		manager.registerProject(project);
	}

	@Test
	public void aCommandReachesTheExecutorOfTheProject()
	{
		manager.executeCommandForManagedProject(new ManagedProjectIdImpl("p1"), new RemoveRssCommand("news"));
		// Exactly one entry, so registering the project and running the command make no other
		// recorded call than remove with argument news.
		assertEquals(Collections.singletonList("remove news"), calls);
	}

	@Test(expected = IllegalArgumentException.class)
	public void aCommandForAnUnknownProjectIsRefused()
	{
		// p2 was never registered.
		manager.executeCommandForManagedProject(new ManagedProjectIdImpl("p2"), new RemoveRssCommand("news"));
	}

	@Test
	public void registeredProjectsAreListedUntilUnregistered()
	{
		IndexingAdminImpl admin = new IndexingAdminImpl();
		admin.setProjectManager(manager);
		List<IndexInfo> infos = admin.getIndexInfoList();
		assertEquals(1, infos.size());
		assertEquals("p1", infos.get(0).getProjectId());
		// The listed info carries the index time of the stored entity.
		assertEquals("23:30", infos.get(0).getIndexTime());

		WorkspaceManagedProject same = new WorkspaceManagedProject();
		same.setId(new ManagedProjectIdImpl("p1"));
		// A different instance with an equal id still removes the registered project, so projects
		// are matched by id.
		manager.unregisterProject(same);
		assertEquals(0, manager.getManagedProjects().size());
	}
}
