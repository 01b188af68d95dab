/*
 * Spring repository that stores and reads RSSFeed rows through a JPA EntityManager from the
 * WorkSpaceDataAccess persistence unit, with each public method running in a transaction. Lookups
 * by project treat a projectId of "*" as a feed shared by every project, so the project queries
 * return both the project's own rows and the shared ones. Single-feed lookups return the first row
 * of the result or null, and deleting by a feed object reuses the name-and-project lookup to load
 * the managed instance before removing it.
 */
package com.soltario.jad.rss.dao.impl;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.rss.dao.entities.RSSFeed;
import com.soltario.jad.rss.dao.interfaces.RSSFeedDao;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class RSSFeedDaoImpl implements RSSFeedDao {
    /**
     * Text fragment used only in debug messages, to show the "*" alternative searched alongside
     * each project id.
     */
    private static final String OR_PROJECCT_ID = "or projecctId= ";

    private EntityManager entityManager;

    @PersistenceContext(unitName = "WorkSpaceDataAccess")
    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public EntityManager getEntityManager() {
        return entityManager;
    }

    /**
     * Persists the given RSSFeed object.
     */
    @Override
    public void addRSSFeed(RSSFeed rssFeed) {
        entityManager.persist(rssFeed);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.soltario.jad.rss.dao.interfaces.RSSFeedDao#getRSSFeed(java.lang.String)
     */
    @Override
    public RSSFeed getRSSFeed(String projectId) {
        // A projectId of "*" marks a feed shared by all projects, so the query matches it as well
        // as the given id.
        final String allProjectId = "*";
        LogWrapper.debug("RSSFeedDaoImpl.getRSSFeed() projectId = " + projectId + OR_PROJECCT_ID
                + allProjectId);
        RSSFeed rssFeed = null;

        @SuppressWarnings("unchecked")
        List<RSSFeed> list = entityManager
                .createQuery(
                        "from RSSFeed rssFeed where rssFeed.projectId = "
                                + ":projectId or rssFeed.projectId = :allProjectId").setParameter("projectId",
                        projectId).setParameter("allProjectId", allProjectId).getResultList();

        // The query has no ordering, so when several rows match, which one is list.get(0) depends
        // on the order the database returns.
        if (list.size() > 0) {
            LogWrapper.debug("RSSFeedDaoImpl.getRSSFeed() the fetched list size is " + list.size());
            rssFeed = list.get(0);
        }
        return rssFeed;
    }

    @Override
    public RSSFeed getRSSFeed(String name, String projectId) {
        final String allProjectId = "*";
        LogWrapper.debug("RSSFeedDaoImpl.getRSSFeed() projectId = " + projectId + OR_PROJECCT_ID + allProjectId
                + " name " + name);
        RSSFeed rssFeed = null;

        @SuppressWarnings("unchecked")
        List<RSSFeed> list = entityManager
                .createQuery(
                        "from RSSFeed rssFeed where rssFeed.name = :name "
                                + "and (rssFeed.projectId = :projectId or rssFeed.projectId = :allProjectId)").setParameter("name",
                        name).setParameter("projectId", projectId).setParameter("allProjectId", allProjectId)
                .getResultList();

        if (list.size() > 0) {
            LogWrapper.debug("RSSFeedDaoImpl.getRSSFeed() the fetched list size is " + list.size());
            rssFeed = list.get(0);
        }
        return rssFeed;
    }

    @Override
    public List<RSSFeed> getRSSFeedListForProject(String projectId) {
        final String allProjectId = "*";
        LogWrapper.debug("RSSFeedDaoImpl.getRSSFeedListForProject() projectId = " + projectId + OR_PROJECCT_ID
                + allProjectId);
        @SuppressWarnings("unchecked")
        List<RSSFeed> list = entityManager
                .createQuery(
                        "from RSSFeed rssFeed where rssFeed.projectId = "
                                + ":projectId or rssFeed.projectId = :allProjectId").setParameter("projectId",
                        projectId).setParameter("allProjectId", allProjectId).getResultList();

        if (list != null) {
            LogWrapper.debug("RSSFeedDaoImpl.getRSSFeedListForProject() projectId = " + projectId + OR_PROJECCT_ID
                    + allProjectId + " returned the following number of feeds" + list.size());
        }
        // Returns the query result as it is, an empty list when nothing matches.
        return list;
    }

    @Override
    public void deleteRSSFeed(String projectId) {
        LogWrapper.debug("RSSFeedDaoImpl.getRSSFeedListForProject() " + "projectId = " + projectId);
        // Removes only the first feed stored under projectId itself; shared "*" feeds are kept.
        // Does nothing if no feed matches.
        @SuppressWarnings("unchecked")
        List<RSSFeed> list = entityManager
                .createQuery("from RSSFeed rssFeed where rssFeed.projectId = :projectId")
                .setParameter("projectId", projectId).getResultList();
        if (!list.isEmpty()) {
            entityManager.remove(list.get(0));
        }
    }

    @Override
    public void deleteRSSFeed(RSSFeed rssFeed) {
        // Loads the managed row by name and project, because remove needs an instance attached to
        // the persistence context, which the caller's object may not be.
        RSSFeed feed = getRSSFeed(rssFeed.getName(), rssFeed.getProjectId());
        entityManager.remove(feed);
    }

    /**
     * Update the given RSSFeed object.
     * 
     * @param RSSFeed
     *            The given RSSFeed object.
     */
    @Override
    public void updateRSSFeed(RSSFeed RSSFeed) {
        // merge copies the given state onto the managed row with the same id, inserting one if
        // none exists, and leaves the argument itself unmanaged.
        entityManager.merge(RSSFeed);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<RSSFeed> getRSSFeedList() {
        // Returns every feed of every project, shared "*" feeds included.
        List<RSSFeed> list = entityManager.createQuery("from RSSFeed RSSFeed").getResultList();
        return list;
    }
}
