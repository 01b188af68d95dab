/*
 * Manages RSS-fed resources for a project over a single Cache built as ExpiredCache. init reads
 * the project's feeds through rssFeedDao, builds a feeder per feed, registers each with the
 * RefreshThread and starts an ExpireThread. update and remove later swap or drop one feed's
 * refresh task together with its cached entries. setRssFeedDao must come before init or update,
 * and destroy stops the expire thread, drops all refresh tasks, and empties the cache and its
 * listeners.
 */
package com.soltario.jad.cache;

import com.soltario.jad.cache.event.ICacheEventListener;
import com.soltario.jad.cache.feeder.AbstractFeeder;
import com.soltario.jad.cache.feeder.FeederFactory;
import com.soltario.jad.cache.resource.BasicCachedKey;
import com.soltario.jad.cache.resource.BasicCachedResource;
import com.soltario.jad.cache.resource.RSSResourceKey;
import com.soltario.jad.rss.dao.entities.RSSFeed;
import com.soltario.jad.rss.dao.interfaces.RSSFeedDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class CacheManager implements ICacheManager {

    private Logger logger = Logger.getLogger("Soltario.Debug.JFAP");
    public static final String EXPIRED_CACHE = "ExpiredCache";
    public static final String LRU_CACHE = "LRU";
    private Cache cache = new Cache(EXPIRED_CACHE);
    private RefreshThread refreshThread = new RefreshThread();
    private ExpireThread expireThread;
    private RSSFeedDao rssFeedDao;

    private static CacheManager instance = null;

    /**
     * The instance is created lazily on the first call, and later calls return the same object.
     * Subclasses can still be built through the protected constructor.
     */
    public static CacheManager getInstance() {
        if (instance == null)
            instance = new CacheManager();
        return instance;
    }

    protected CacheManager() {

    }


    public void addResourceToCache(Object key, BasicCachedResource resource) {
        // The check and the put run under the manager's lock, so two callers cannot both add the
        // same key. An existing entry is kept and the new resource is dropped.
        synchronized (this) {
            if (!containsKey(key))
                cache.addResourceToCache(key, resource);
        }
    }


    public void addResourceToCache(Object key, BasicCachedResource resource, boolean enableUpdate,
                                   boolean pushMessage) {

        // This overload does not read either flag. It puts without the containsKey check that the
        // two-argument version uses.
        synchronized (this) {
            cache.addResourceToCache(key, resource);
        }
    }


    public void addResourcesToCache(Map<BasicCachedKey, Object> resources) {
    }

    public Object getResourceFromCache(Object key) {
        return cache.getResourceFromCache(key);
    }


    public Object[] getResourcesFromCache() {
        return new Object[0];
    }


    public void updateResourceInCache(Object key, BasicCachedResource resource) {
    }


    public void removeResourceFromCache(Object key) {
        cache.removeResourceFromCache(key);
    }


    public void removeResourcesFromCache(Set<Object> keys) {
    }


    public void init(String projectId) {
        logger.debug("Create a new CacheManager for project: " + projectId + ", " + this);
        try {
            // If rssFeedDao is unset or the lookup fails, the exception is logged below, and no
            // feed is registered and no expire thread started.
            List<RSSFeed> feedListForProject = rssFeedDao.getRSSFeedListForProject(projectId);
            Iterator<RSSFeed> it = feedListForProject.iterator();
            while (it.hasNext()) {
                RSSFeed feed = it.next();
                AbstractFeeder feeder = FeederFactory.createFeeder(feed.getName(), feed.getResourceLocation(),
                        feed.getRefreshRate(), feed.getTimeToLive());
                // FeederFactory may return null for a feed; that feed is skipped and the rest
                // still get registered.
                if (feeder != null)
                    addResourceToRegistry(feeder);
            }

            // The thread gets this manager, however it was created.
            expireThread = new ExpireThread(this);
            expireThread.start();

        } catch (Exception e) {
            logger.error("Fail to initialize a CacheManager with project id '" + projectId + "'", e);
        }
    }


    public void update(String feedId, String projectId) {
        logger.debug("CacheManager.updateFeed..." + feedId);

        try {
            RSSFeed feed = rssFeedDao.getRSSFeed(feedId, projectId);
            AbstractFeeder feeder = FeederFactory.createFeeder(feed.getName(), feed.getResourceLocation(),
                    feed.getRefreshRate(), feed.getTimeToLive());
            // With a null feeder, nothing is changed: the old task and cached entries stay.
            // Otherwise the old task and entries are removed before the new task is registered.
            if (feeder != null) {
                remove(feedId);
                updateResourceInRegistry(feeder);
            }
        } catch (Exception e) {
            logger.error("Error in cacheManager.update(" + feedId + ", " + projectId + ")", e);
        }
    }


    public void remove(String feedId) {
        logger.debug("CacheManager.removeFeed..." + feedId);
        //Remove from the refresh registry
        refreshThread.removeTask(feedId);
        //Remove from the Cache
        synchronized (this) {
            Set<Object> keys = cache.keySet();
            Iterator<Object> it = keys.iterator();
            List<RSSResourceKey> removedItems = new ArrayList<RSSResourceKey>();
            while (it.hasNext()) {
                Object next = it.next();
                if (next instanceof RSSResourceKey) {
                    RSSResourceKey key = (RSSResourceKey) next;
                    // Only RSSResourceKey entries whose logic name equals feedId match; other key
                    // types are never removed here.
                    if (key.getLogicName().equals(feedId))
                        removedItems.add(key);
                }
            }
            // Keys are collected first and removed afterwards, because removing through the cache
            // while walking its live key set would break the iterator.
            for (int i = 0; i < removedItems.size(); i++) {
                cache.removeResourceFromCache(removedItems.get(i));
            }
        }
    }


    public void destroy() {

        logger.debug("CacheManager - destroy()");
        // The expire thread exists only if init started it. The flag is cleared before the
        // interrupt, which ends any sleep or wait in that thread.
        if (expireThread != null) {
            expireThread.setRunning(false);
            expireThread.interrupt();
        }
        logger.debug("CacheManager - destroy() - Stop Expire Thread");
        refreshThread.removeAllTasks();
        logger.debug("CacheManager - destroy() - Stop All Timers Thread");
        cache.clear();
        logger.debug("CacheManager - destroy() - Clear cache");
        cache.removeAllCacheEventListener();
        logger.debug("CacheManager - destroy() - Remove all cache event listeners");
    }


    public void updateResourceInRegistry(AbstractFeeder feeder) {
        refreshThread.updateTask(this, feeder);
    }


    public void addResourceToRegistry(AbstractFeeder feeder) {
        refreshThread.addTask(this, feeder);
    }


    public boolean containsKey(Object key) {
        synchronized (this) {
            return cache.containsKey(key);
        }
    }


    public void dump() {
        logger.debug(cache.toString());
    }


    public Cache getCache() {
        return cache;
    }


    /**
     * The call is synchronized on the manager, so it cannot overlap the locked add, contains and
     * remove steps above.
     */
    public synchronized void clean() {
        cache.clean();
    }


    public void addCacheEventListener(ICacheEventListener listener) {
        if (null != listener) {
            cache.addCacheEventListener(listener);
        }
    }


    public void removeCacheEventListener(ICacheEventListener listener) {
        if (null != listener) {
            cache.removeCacheEventListener(listener);
        }
    }

    public Map<BasicCachedKey, Object> getAllFeedsByType(String type) {
    	Map<BasicCachedKey, Object> resources;
        // The type is matched ignoring case, so "RSS" and "rss" both return RSS entries. Any other
        // value returns every non-RSS entry, and a null type throws NullPointerException.
        if (type.equalsIgnoreCase("rss")) {
            resources = getAllRSSResources();
        } else {
            resources = getAllResources();
        }
        return resources;
    }

    private Map<BasicCachedKey, Object> getAllRSSResources() {
        Map<BasicCachedKey, Object> resources = new HashMap<BasicCachedKey, Object>();
        Set<Object> keys = cache.keySet();
        Iterator<Object> it = keys.iterator();
        while (it.hasNext()) {
            // Every key in the cache must be a BasicCachedKey, or this cast throws
            // ClassCastException. Unlike remove, this runs without the manager's lock.
            BasicCachedKey key = (BasicCachedKey) it.next();
            if (key instanceof RSSResourceKey)
                resources.put(key, cache.getResourceFromCache(key));
        }
        return resources;
    }

    private Map<BasicCachedKey, Object> getAllResources() {
        Map<BasicCachedKey, Object> resources = new HashMap<BasicCachedKey, Object>();
        Set<Object> keys = cache.keySet();
        Iterator<Object> it = keys.iterator();
        while (it.hasNext()) {
            // This is the complement of getAllRSSResources: it keeps exactly the keys that are not
            // RSSResourceKey.
            BasicCachedKey key = (BasicCachedKey) it.next();
            if (!(key instanceof RSSResourceKey))
                resources.put(key, cache.getResourceFromCache(key));
        }
        return resources;
    }

    public Map<BasicCachedKey, Object> getResourcesById(String feedId) {
        Map<BasicCachedKey, Object> resources = new HashMap<BasicCachedKey, Object>();
        Set<Object> keys = cache.keySet();
        Iterator<Object> it = keys.iterator();
        while (it.hasNext()) {
            BasicCachedKey key = (BasicCachedKey) it.next();
            if (key instanceof RSSResourceKey) {
                RSSResourceKey rssKey = (RSSResourceKey) key;
                // The match is the same as in remove: RSS keys whose logic name equals feedId.
                // Here they are copied into a new map instead of being removed.
                if (rssKey.getLogicName().equals(feedId))
                    resources.put(key, cache.getResourceFromCache(key));
            }
        }
        return resources;
    }


    public void setRssFeedDao(RSSFeedDao rssFeedDao) {
        this.rssFeedDao = rssFeedDao;
    }
}
