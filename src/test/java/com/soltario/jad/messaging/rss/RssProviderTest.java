/*
 * Builds an RssProvider whose DAO proxy returns a single feed definition for any call, fills the
 * shared CacheManager by running a feeder on a local XML file, and checks that the ticker text
 * holds both the titled item and a "no title" text for the untitled one. The finally block shuts
 * the provider down and removes the "shift" entries from the singleton cache.
 */
package com.soltario.jad.messaging.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soltario.jad.cache.CacheManager;
import com.soltario.jad.cache.feeder.FeederFactory;
import com.soltario.jad.rss.dao.entities.RSSFeed;
import com.soltario.jad.rss.dao.interfaces.RSSFeedDao;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.Test;

/** A session's RSS ticker over the feed cache, refreshed here by the feeder itself (the cache's timer is left alone). */
public class RssProviderTest {

	@Test
	public void anItemWithoutTitleStopsNeitherTheTickerNorTheItemsAfterIt() {
		final RSSFeed shift = new RSSFeed();
		shift.setProjectId("");
		shift.setName("shift");
		shift.setMaxNum(-1);
		CacheManager cache = CacheManager.getInstance();
		RssProvider ticker = new RssProvider();
		// Every DAO method answers the one-feed list, so the ticker knows only "shift".
		ticker.setRssFeedDao((RSSFeedDao) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { RSSFeedDao.class },
				(proxy, method, args) -> Collections.singletonList(shift)));
		ticker.onCreate();
		try {
			// The update runs synchronously on the test thread, so the cache is full before the
			// size is checked.
			FeederFactory.createFeeder("shift", "file:src/test/resources/com/soltario/jad/messaging/rss/untitled.xml", 1, 60)
					.updateResourcesInCache(cache);
			// the feed and its two items
			assertEquals(3, cache.getResourcesById("shift").size());
			String tape = ticker.constructRssDataFromAllFeeds("");
			// The message is the tape itself, so a failure shows what was built.
			assertTrue(tape, tape.contains("Team meeting at ten") && tape.contains("no title"));
		} finally {
			ticker.onDestroy();
			cache.remove("shift");
		}
	}
}
