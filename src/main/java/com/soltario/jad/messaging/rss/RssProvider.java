/*
 * Turns cached RSS resources into per-feed entry lists and JSON text for a project, and pushes
 * cache changes on RSS entries to the current session's push channel. getAllFeeds reads the
 * project's feed definitions through the DAO and takes one snapshot of all cached resources of
 * type RSS. It then lets getFeedsById pick, sort and cap the entries of each feed by name, and
 * constructRssDataFromAllFeeds flattens that map into JSON objects via getSingleEntryRssData. The
 * inner cache listener is registered in onCreate and removed in onDestroy. It reuses
 * getSingleEntryRssData to build the pushed payload, and the managed session must be set before
 * any event arrives.
 */
package com.soltario.jad.messaging.rss;

import com.soltario.jad.cache.CacheManager;
import com.soltario.jad.cache.event.CacheEvent;
import com.soltario.jad.cache.event.ICacheEventListener;
import com.soltario.jad.cache.resource.BasicCachedKey;
import com.soltario.jad.cache.resource.BasicCachedResource;
import com.soltario.jad.cache.resource.RSSResourceKey;
import com.soltario.jad.cache.resource.RSSSyndResource;
import com.soltario.jad.push.PushHelper;
import com.soltario.jad.rss.dao.entities.RSSFeed;
import com.soltario.jad.rss.dao.interfaces.RSSFeedDao;
import com.soltario.logging.LogWrapper;
import com.soltario.session.ManagedSession;
import com.rometools.rome.feed.synd.SyndEntry;
import com.rometools.rome.feed.synd.SyndFeed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Serializable, but the DAO, the managed session and the listener are transient, so after
 * deserialization setRssFeedDao, setManagedSession and onCreate must run again before feeds are read
 * or events handled.
 */
public class RssProvider implements Serializable {
    private static final long serialVersionUID = 1L;
    private static String NEW_LINE = "\n";
    /**
     * Supplies the session id used as the push target in every listener callback.
     */
    private transient ManagedSession managedSession;
    private transient RSSFeedDao rssFeedDao;
    /**
     * Kept so onDestroy can unregister the same instance that onCreate registered.
     */
    private transient ICacheEventListener cacheEventListener;
    
    public void setRssFeedDao(RSSFeedDao rssFeedDao) {
        this.rssFeedDao = rssFeedDao;
    }

    /**
     * Each call registers a new listener and overwrites the field, so pair every call with exactly
     * one onDestroy.
     */
    public void onCreate() {
        cacheEventListener = new CacheEventListener();

        CacheManager cacheManager = CacheManager.getInstance();
        cacheManager.addCacheEventListener(cacheEventListener);
        
        LogWrapper.debug("RssProvider.onCreate()");
    }

    public void onDestroy() {
        // remove itself from the list of cache event listeners!
        CacheManager cacheManager = CacheManager.getInstance();
        cacheManager.removeCacheEventListener(cacheEventListener);
        
        LogWrapper.debug("RssProvider.onDestroy()");
    }

    /**
     * Returns a map from feed name to its entries, capped by the feed's max count and sorted
     * newest first. The cache snapshot is taken once and shared by all feeds. If the DAO or a
     * lookup throws, the error is logged and the feeds collected so far are returned, so the map
     * may be partial or empty but is never null.
     */
    public Map<String, List<Object>> getAllFeeds(String projectId) {
        Map<String, List<Object>> feeds = new HashMap<String, List<Object>>();
        
        CacheManager cacheManager = CacheManager.getInstance();        
        Map<BasicCachedKey, Object> cachedFeeds = cacheManager.getAllFeedsByType("RSS");
        try {
            List<RSSFeed> feedListForProject = rssFeedDao.getRSSFeedListForProject(projectId);
            for (RSSFeed feed : feedListForProject) {
                int maxItems = feed.getMaxNum();
                
                // The feed name is what cache keys are matched against, through their logic name.
                List<Object> list = getFeedsById(cachedFeeds, maxItems, projectId, feed.getName(), new ResourceDateComparator());
                feeds.put(feed.getName(), list);                
            }
        } catch (Exception e) {
            LogWrapper.error(0, "Error in RSSReader.getAllFeeds('"+projectId+"')", e);
        }
        
        return feeds;
    }

    /**
     * Produces comma-separated JSON objects, one per entry, each followed by a newline, with no
     * enclosing brackets. Feeds come in HashMap order, so their order in the text is not fixed.
     * Only SyndEntry items are written, and SyndFeed items are skipped. Example: feed A with two
     * entries, then feed B with one, gives A1, then comma A2, then comma B1, each on its own line.
     * On an exception the text built so far is returned.
     */
    public String constructRssDataFromAllFeeds(String projectId) {
        String rssData = "";
        try {
            Map<String, List<Object>> lastFeeds = getAllFeeds(projectId);
            if (lastFeeds != null) {
                Set<String> keys = lastFeeds.keySet();
                Iterator<String> key = keys.iterator();
                int rssFeedsUrlIndex = 0;
                while (key.hasNext()) {
                    String feedId = key.next();
                    List<Object> feedList = lastFeeds.get(feedId);

                    if (feedList!=null) {
                        boolean isFirstEntry = true;
                        for (int i=0; i<feedList.size(); i++) {
                            Object obj = feedList.get(i);
                            if (SyndEntry.class.isAssignableFrom(obj.getClass())) {
                                SyndEntry entry = (SyndEntry) obj; 

                                // The index counts feeds that wrote entries, not entries. A comma
                                // precedes every entry except the first one written overall.
                                if ((!isFirstEntry && rssFeedsUrlIndex==0) || rssFeedsUrlIndex > 0) {
                                    rssData += ", ";
                                }                                
                                rssData += getSingleEntryRssData(entry).toString() + NEW_LINE;

                                isFirstEntry = false;
                            }
                        }
                        // Counted only once the feed has written an entry, so a feed with no
                        // entries does not put a comma before the next feed's first entry.
                        if (!isFirstEntry) rssFeedsUrlIndex++;
                    } // list is not null
                } // iterator
            } // last feeds are not null
        } catch (Exception e) {
            LogWrapper.error(0, "Error in RSSReader.constructRssDataFromAllFeeds('"+projectId+"')", e);
        }
        
        return rssData;
    }

    /**
     * Double quotes become two single quotes and CR/LF are dropped. A title of Say "hi"\r\n gives
     * Say ''hi''. A missing title or description becomes "". Color and priority are fixed.
     */
    private JSONObject getSingleEntryRssData(SyndEntry entry) {
        String titleNormalized = "";
        if (entry.getTitle() != null)
            titleNormalized = entry.getTitle().replaceAll("\"", "''").replaceAll("\n|\r", "");
        String descriptionNormalized = "";
        if (entry.getDescription() != null)
            descriptionNormalized = entry.getDescription().getValue().replaceAll("\"", "''").replaceAll("\n|\r", "");
            
        JSONObject jsonFeedEntry = new JSONObject(); 
        jsonFeedEntry.put("subject", titleNormalized);
        jsonFeedEntry.put("color", "#FFFFFF");
        jsonFeedEntry.put("content", descriptionNormalized);
        // The link goes in as is; a null link leaves the key out of the object, since org.json's
        // put removes a key given null.
        jsonFeedEntry.put("link", entry.getLink());
        jsonFeedEntry.put("priorityLevel", "5");
        
        return jsonFeedEntry;
    }
    
    /**
     * Scans every cached key and keeps the resources whose logic name equals feedId. SyndFeed
     * objects go to the front of the result. SyndEntry objects are sorted with the comparator and
     * appended up to maxItems, and a negative maxItems means no cap. Example: 12 matching entries
     * with maxItems 10 give the first 10 in sort order, and with -1 all 12. If no entry matches,
     * an empty list is returned even when a SyndFeed matched. Every key is cast to RSSResourceKey,
     * so the map must hold only RSS keys.
     */
    public List<Object> getFeedsById(
            Map<BasicCachedKey, Object> cachedFeeds, 
            int maxItems, 
            String projectId, 
            String feedId, 
            Comparator<SyndEntry> comparator) {
        
        List<SyndEntry> lastNFeeds = new ArrayList<SyndEntry>();

        Set<BasicCachedKey> keys = cachedFeeds.keySet();
        if (keys != null) {
            List<Object> lastFeeds = new ArrayList<Object>();
            Iterator<BasicCachedKey> iterator = keys.iterator();
            while (iterator.hasNext()) {
                RSSResourceKey key = (RSSResourceKey)iterator.next(); 
                if (key.getLogicName().equals(feedId)) {
                    Object object = ((BasicCachedResource)cachedFeeds.get(key)).getRealResource();
                    if (object instanceof SyndEntry) {
                        lastNFeeds.add((SyndEntry)object);
                    } else if (object instanceof SyndFeed) {
                        lastFeeds.add(0, (SyndFeed)object);
                    }
                }
            }

            if ( lastNFeeds.size() > 0 ) {
                Collections.sort(lastNFeeds, comparator);
                // With maxItems 0 no entry is copied, but any matched SyndFeed objects are still
                // returned.
                int feeds = lastNFeeds.size() > maxItems && maxItems >= 0 ? maxItems : lastNFeeds.size();
                for (int i=0; i<feeds; ++i) {
                    lastFeeds.add(lastNFeeds.get(i));
                }
                return lastFeeds;                
            }
        }
        
        return new ArrayList<Object>();
    }

    /**
     * Sorts newest first. Entries without a published date sort after all dated entries.
     */
    static class ResourceDateComparator implements Comparator<SyndEntry>, Serializable {
        private static final long serialVersionUID = 1L;

        @Override
        public int compare(SyndEntry o1, SyndEntry o2) {
            Date d1 = o1.getPublishedDate();
            Date d2 = o2.getPublishedDate();
            
            if (d1 == null || d2 == null)
                return d1 == null ? (d2 == null ? 0 : 1) : -1;
            
            // Ties, including two undated entries, return 0, so the stable Collections.sort keeps
            // their order from the scan.
            long whenUpdated1 = d1.getTime();
            long whenUpdated2 = d2.getTime();
    
            if ( whenUpdated1 > whenUpdated2 )
                return -1;
            
            if ( whenUpdated1 < whenUpdated2 )
                return 1;
    
            return 0;
        }
    }

    /**
     * Non-static, so it reads the outer managedSession and calls the outer getSingleEntryRssData.
     * Each callback casts the event resource to RSSSyndResource and publishes only when push is
     * enabled on it. A publish failure is logged and not rethrown, so the cache never sees it.
     */
    private class CacheEventListener implements ICacheEventListener {
        public void resourceAdded(CacheEvent event) {
            RSSSyndResource rssSyndResource = (RSSSyndResource)event.getResource(); 
            if (rssSyndResource.isPushEnabled()) {
                JSONObject jsonFeedEntry = createMessage(rssSyndResource);
                
                try {                    
                    // Addressed by the current session's string id; the message type names the
                    // kind of change, and the body is the entry JSON.
                    PushHelper.publishMessage(managedSession.getSessionData().getId().getStringId(), "RSSNotificationMessageAdd", jsonFeedEntry.toString());
                }catch(Exception ex) {
                    LogWrapper.error(ex);
                } 
            } 
        }

        public void resourceRemoved(CacheEvent event) {
            RSSSyndResource rssSyndResource = (RSSSyndResource)event.getResource();
            LogWrapper.debug("FeedNotificationManager.resourceRemoved" + ((RSSResourceKey) rssSyndResource.getKey()).getTitle() );
            if (rssSyndResource.isPushEnabled()) {
                JSONObject jsonFeedEntry = createMessage(rssSyndResource);
                
                try {                    
                    PushHelper.publishMessage(managedSession.getSessionData().getId().getStringId(), "RSSNotificationMessageRemove", jsonFeedEntry.toString());
                }catch(Exception ex) {
                    LogWrapper.error(ex);
                } 
            }             
        }

        public void resourceUpdated(CacheEvent event) {
            RSSSyndResource rss = (RSSSyndResource)event.getResource();
            
            LogWrapper.debug("CacheEventListener - resourceUpdated: " + ((SyndEntry)rss.getRealResource()).getTitle());
        
            // Only events whose type equals 4 are pushed; other update events are only logged.
            if (event.getEventType() == 4 && rss.isPushEnabled()) {                
                JSONObject jsonFeedEntry = createMessage(rss);
                
                try {                    
                    PushHelper.publishMessage(managedSession.getSessionData().getId().getStringId(), "RSSNotificationMessageUpdated", jsonFeedEntry.toString());                    
                }catch (Exception ex) {
                    LogWrapper.error(ex);
                } 
            }
        }
        
        /**
         * Callers call toString on the result inside their try block, so for a null result the
         * exception is caught and logged and nothing is published.
         */
        protected JSONObject createMessage(RSSSyndResource rssSyndResource) {
            Object o = rssSyndResource.getRealResource();
            if(o instanceof SyndEntry) {
                SyndEntry feed = (SyndEntry)o;
                return getSingleEntryRssData(feed);
            } else {
                // SyndFeed or no resource at all
                return null;
            }      
        }
    }

    public void setManagedSession(ManagedSession managedSession) {
        this.managedSession = managedSession;
    }
}
