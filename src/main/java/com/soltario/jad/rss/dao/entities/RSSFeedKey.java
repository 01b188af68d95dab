/*
 * Key compared by feed name alone, with null-safe equals and hashCode. For a null name, hashCode
 * gives 31 * 1 + 0 = 31 and two such keys are equal; for the name "a" it gives 31 + 97 = 128.
 */
package com.soltario.jad.rss.dao.entities;

import java.io.Serializable;

/**
 * Key of {@link RSSFeed}: the feed name.
 */
public class RSSFeedKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	public RSSFeedKey() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof RSSFeedKey))
			return false;
		RSSFeedKey other = (RSSFeedKey) obj;
		return eq(name, other.name);
	}

	@Override
	public int hashCode() {
		int result = 1;
		result = 31 * result + (name == null ? 0 : name.hashCode());
		return result;
	}

	private static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
