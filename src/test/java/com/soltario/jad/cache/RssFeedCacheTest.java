/*
 * Drives the singleton cache manager with an RSS feed DAO proxy that always answers with one local
 * news feed file. Remove and update executors, registered on a workspace project, then act on that
 * cache. The test reads the feed's titles after init, after a remove command and after an update
 * command. Feed reading runs on the feed's own timer, so the titles are polled rather than read
 * once.
 */
package com.soltario.jad.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soltario.jad.cache.resource.BasicCachedKey;
import com.soltario.jad.cache.resource.RSSResourceKey;
import com.soltario.jad.project.WorkspaceManagedProject;
import com.soltario.jad.project.commands.RemoveRssCommand;
import com.soltario.jad.project.commands.UpdateRssCommand;
import com.soltario.jad.rss.dao.entities.RSSFeed;
import com.soltario.jad.rss.dao.interfaces.RSSFeedDao;
import com.soltario.jad.rss.project.executor.RemoveRssExecutor;
import com.soltario.jad.rss.project.executor.UpdateRssExecutor;
import com.soltario.project.interfaces.ProjectExecutor;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;

/** The RSS ticker's cache: the start data's news feed read through ROME, removed and updated by the project's commands. */
public class RssFeedCacheTest {

	/**
	 * The cache manager is a process-wide singleton, so it is destroyed after each test to keep
	 * state from leaking.
	 */
	private final CacheManager cache = CacheManager.getInstance();

	@After
	public void stop() {
		cache.destroy();
	}

	@Test
	public void theNewsFeedIsCachedRemovedAndReadAgainByTheProjectsCommands() throws Exception {
		final RSSFeed news = new RSSFeed();
		news.setProjectId("");
		news.setName("news");
		news.setResourceLocation("file:src/main/webapp/USER/resources/rss/news.xml");
		// A refresh rate of 1 keeps the feed's timer short, so titles() can see the read soon
		// after it starts.
		news.setRefreshRate(1);
		news.setTimeToLive(60);
		// The proxy returns a one-element list for getRSSFeedListForProject. Every other DAO
		// method returns the news feed itself.
		cache.setRssFeedDao((RSSFeedDao) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { RSSFeedDao.class },
				(proxy, method, args) -> method.getName().equals("getRSSFeedListForProject") ? Collections.singletonList(news) : news));
		UpdateRssExecutor update = new UpdateRssExecutor();
		update.setCacheManager(cache);
		RemoveRssExecutor remove = new RemoveRssExecutor();
		remove.setCacheManager(cache);
		// The executors are keyed by the class name of the command each one handles.
		Map<String, ProjectExecutor> executors = new HashMap<String, ProjectExecutor>();
		executors.put(UpdateRssCommand.class.getName(), update);
		executors.put(RemoveRssCommand.class.getName(), remove);
		WorkspaceManagedProject project = new WorkspaceManagedProject();
		project.setCommandExecutors(executors);

		cache.init("");
		// titles() is called once for the check and again for the message. Each call polls anew.
		assertTrue(titles().toString(), titles().contains("Holiday opening hours") && titles().contains("New product line launched"));

		project.executeCommand(new RemoveRssCommand("news"));
		// Removing the feed leaves no cached resources under its name.
		assertEquals(0, cache.getResourcesById("news").size());

		// The update reads the feed again, so its titles come back.
		project.executeCommand(new UpdateRssCommand("news", ""));
		assertTrue(titles().toString(), titles().contains("Holiday opening hours"));
	}

	/** The titles in the cache once the feed's refresh (its own timer) has read it. */
	private Set<String> titles() throws InterruptedException {
		Set<String> titles = new TreeSet<String>();
		for (int wait = 0; wait < 50 && titles.size() < 3; wait++) {
			Thread.sleep(100);
			titles.clear();
			for (BasicCachedKey key : cache.getAllFeedsByType("RSS").keySet()) {
				titles.add(((RSSResourceKey) key).getTitle());
			}
		}
		return titles;
	}
}
