/*
 * Fetches an RSS feed through RSSFeedReader and mirrors it into the cache: one never-expiring
 * resource for the feed itself, then one push-enabled resource per entry, keyed by title, link and
 * logical name. Entries already cached are handed to the cache again, and marked unread when their
 * description text differs from the cached copy.
 */
package com.soltario.jad.cache.feeder;

import com.soltario.jad.cache.CacheManager;
import com.soltario.jad.cache.resource.BasicCachedResource;
import com.soltario.jad.cache.resource.RSSResourceKey;
import com.soltario.jad.cache.resource.RSSSyndResource;
import com.soltario.jad.logging.LogWrapper;
import com.rometools.rome.feed.WireFeed;
import com.rometools.rome.feed.synd.SyndEntry;
import com.rometools.rome.feed.synd.SyndFeed;
import com.rometools.rome.feed.synd.SyndFeedImpl;
import com.rometools.rome.io.FeedException;

import java.util.List;

public class RSSFeeder extends AbstractFeeder {

	@Override
	public void init() {

	}

	@Override
	public Object retriveResource() {
		// The reader returns null after a fetch or parse failure, which gives a null result here.
		WireFeed wireFeed = retriveFeed();
		SyndFeed syndFeed = null;
		if (wireFeed != null) {
			syndFeed = new SyndFeedImpl(wireFeed);
		}
		return syndFeed;
	}

	private WireFeed retriveFeed() {
		RSSFeedReader reader = new RSSFeedReader(location);
		WireFeed wireFeed = null;
		try {
			wireFeed = reader.retriveRSSFeed();
		} catch (FeedException e) {
			LogWrapper.error(0,
					"RSSFeeder can't parse RSS feed", e, new Object[0]);
		}
		return wireFeed;
	}

	@Override
	public void updateResourcesInCache(CacheManager cacheManager) {
		LogWrapper.debug(0,
				"Current cacheManager size is: "
						+ cacheManager.getCache().getCurrentCacheSize());
		WireFeed wireFeed = retriveFeed();
		if (wireFeed == null) {
			return;
		}
		SyndFeed syndFeed = new SyndFeedImpl(wireFeed);

		RSSResourceKey key = new RSSResourceKey(syndFeed.getTitle(), syndFeed
				.getLink(), this.getLogicalName());
		BasicCachedResource rssResource = new RSSSyndResource(key, syndFeed);
		// the feed itself never expires
		rssResource.setTtl(-1L);
		// The feed-level resource is added only once; later passes keep the cached copy.
		if (!cacheManager.containsKey(key)) {
			cacheManager.addResourceToCache(key, rssResource, false, false);
			LogWrapper.info(0,
					"Feeder.Found new Resource: " + syndFeed.getTitle()
							+ ", ttl=" + rssResource.getTtl(), new Object[0]);
		}

		try {
			List entries = syndFeed.getEntries();
			for (int i = 0; i < entries.size(); i++) {
				SyndEntry syndEntry = (SyndEntry) entries.get(i);
				key = new RSSResourceKey(syndEntry.getTitle(), syndEntry
						.getLink(), this.getLogicalName());
				rssResource = new RSSSyndResource(key, syndEntry);
				rssResource.setPushEnabled(true);
				// Scales the feeder TTL by 60000 for each entry: ttl 5 gives 300000.
				rssResource.setTtl(super.ttl * 60 * 1000);

				if (cacheManager.containsKey(key)) {
					// The casts assume the value cached under this key is an RSSSyndResource
					// wrapping a SyndEntry; a ClassCastException here is caught below and ends the
					// pass for the remaining entries.
					RSSSyndResource cachedResource = (RSSSyndResource) cacheManager
							.getResourceFromCache(key);

					// Compares only when both the old and new entries carry a description; a
					// missing one on either side leaves the fresh resource's read state as
					// constructed.
					if (syndEntry.getDescription() != null
							&& ((SyndEntry) cachedResource.getRealResource())
									.getDescription() != null
							&& hasDescriptionChanged(syndEntry, cachedResource)) {
						((RSSSyndResource) rssResource).setReaded(false);

						LogWrapper
								.info(
										0,
										"Feeder found existing resource, now marked as unreaded: "
												+ ((SyndEntry) rssResource
														.getRealResource())
														.getTitle(),
										new Object[0]);
					}

				}

				// Every entry is passed to the cache on each pass, new or already present, with
				// the fourth argument true, unlike the feed-level call.
				cacheManager.addResourceToCache(key, rssResource, false, true);
			}
			LogWrapper.debug(0,
					"Current cacheManager size is: "
							+ cacheManager.getCache().getCurrentCacheSize());
		} catch (Exception e) {
			LogWrapper.error(0,
					"Exception in RSSFeeder", e, new Object[0]);
		}
	}

	private boolean hasDescriptionChanged(SyndEntry syndEntry,
			RSSSyndResource cachedResource) {
		// A length check comes first as a cheap test; equal lengths fall through to a full string
		// comparison.
		if (syndEntry.getDescription().getValue().length() != ((SyndEntry) cachedResource
				.getRealResource()).getDescription().getValue().length())
			return true;
	
		return !syndEntry.getDescription().getValue().equals(
				((SyndEntry) cachedResource.getRealResource()).getDescription()
						.getValue());

	}

}
