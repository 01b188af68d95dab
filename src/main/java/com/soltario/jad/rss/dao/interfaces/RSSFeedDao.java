package com.soltario.jad.rss.dao.interfaces;

import com.soltario.jad.rss.dao.entities.RSSFeed;

import java.util.List;

public interface RSSFeedDao {

	/**
	 * This method returns RRSFeed object
	 * 
	 * @param projectId
	 *            The project id of the RSSFeed.
	 * @return The matching RSSFeed, or null if none exists.
	 */
	RSSFeed getRSSFeed(String projectId);

	/**
	 * This method inserts RRSFeed object
	 * 
	 * @param rssFeed
	 *            The RSSFeed object to be inserted.
	 */
	void addRSSFeed(RSSFeed rssFeed);

	/**
	 * The method deletes RSSFeed with the RSSFeed projectId
	 * 
	 * @param projectId
	 *            The RSSFeed projectId to be deleted.
	 */
	void deleteRSSFeed(String projectId);

	/**
	 * The method deletes RSSFeed with the of the specify bean
	 * 
	 * @param rssFeed
	 *            The RSSFeed object to be deleted
	 */
	void deleteRSSFeed(RSSFeed rssFeed);

	/**
	 * Update the given RSSFeed object.
	 * 
	 * @param RSSFeed
	 *            The given RSSFeed object.
	 */
	void updateRSSFeed(RSSFeed RSSFeed);

	/**
	 * This method returns list of RSS Feeds
	 * 
	 * @return All RSS Feeds.
	 */
	List<RSSFeed> getRSSFeedList();

	/**
	 * In RSSFeedDaoImpl, a feed stored under project id "*" also matches; returns null when none
	 * does.
	 */
	RSSFeed getRSSFeed(String name, String projectId);

	/**
	 * In RSSFeedDaoImpl, the list also includes feeds stored under project id "*".
	 */
	List<RSSFeed> getRSSFeedListForProject(String projectId);
}
