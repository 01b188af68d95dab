/*
 * JPA entity mapped to the RSSFEEDS table that holds one feed's settings: the owning project, its
 * name, the source location, refresh rate, time to live and item limit. Its equals and hashCode
 * use all six columns, so two instances match only when every stored value is the same.
 */
package com.soltario.jad.rss.dao.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

@Entity
@IdClass(RSSFeedKey.class)
@Table(name = "RSSFEEDS")
public class RSSFeed implements Serializable {
	private static final long serialVersionUID = 1L;

	@Column(name = "PROJECTID", nullable = false, length = 64)
	private String projectId;

	@Id
	@Column(name = "RSSFeedId", nullable = false, length = 64)
	private String name;

	@Column(name = "RSSLocation", length = 512, nullable = false)
	private String resourceLocation;

	/**
	 * Defaults to 1, so a newly built feed has a nonzero refresh rate before any setter runs;
	 * timeToLive and maxNum start at 0.
	 */
	@Column(name = "RefreshRate", nullable = false)
	private int refreshRate = 1;

	@Column(name = "TimeToLive")
	private int timeToLive;

	@Column(name = "MaxItems")
	private int maxNum;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getResourceLocation() {
		return resourceLocation;
	}

	public void setResourceLocation(String resourceLocation) {
		this.resourceLocation = resourceLocation;
	}

	public int getRefreshRate() {
		return refreshRate;
	}

	public void setRefreshRate(int refreshRate) {
		this.refreshRate = refreshRate;
	}

	public int getTimeToLive() {
		return timeToLive;
	}

	public void setTimeToLive(int timeToLive) {
		this.timeToLive = timeToLive;
	}

	public int getMaxNum() {
		return maxNum;
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String id) {
		this.projectId = id;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RSSFeed)) {
			return false;
		}
		RSSFeed rssFeed = (RSSFeed) obj;
		// Compares every column, not only the @Id name, so feeds with one name but a different
		// location or rate are not equal.
		return rssFeed.projectId.equals(projectId) && rssFeed.maxNum == maxNum && rssFeed.name.equals(name)
				&& rssFeed.refreshRate == refreshRate && rssFeed.resourceLocation.equals(resourceLocation)
				&& rssFeed.timeToLive == timeToLive;
	}
	
	@Override
	public int hashCode() {
		// Adds the string hashes (0 for a null string) plus 1, then the three ints, and multiplies
		// by 37; e.g. all-null strings with maxNum 10, refreshRate 1 and timeToLive 0 give 37 * (1
		// + 11) = 444.
		int hashCode = (projectId == null ? 0 : projectId.hashCode()) + (name == null ? 0 : name.hashCode())
				+ (resourceLocation == null ? 0 : resourceLocation.hashCode()) + 1;
		hashCode += maxNum + refreshRate + timeToLive;
		return 37 * hashCode;
	}
}
