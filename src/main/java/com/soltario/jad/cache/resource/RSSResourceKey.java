/*
 * Cache key for an RSS item built from title, link and logical name. Title and logical name must
 * match exactly, while the link is compared ignoring case. The hash is computed once from a
 * case-folded link, so keys that differ only in link case hash alike.
 */
package com.soltario.jad.cache.resource;

public class RSSResourceKey extends BasicCachedKey {
	String title;
	String link;
	String logicName;
	int hash;

	public RSSResourceKey(String title, String link, String logicName) {
		this.title = title;
		this.link = link;
		this.logicName = logicName;
		// Computed only here; the setters do not recompute it, so fields must not change while the
		// key sits in a hashed collection.
		this.hash = hash();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public boolean equals(Object key) {
		if (this == key)
			return true;
		if (!(key instanceof RSSResourceKey))
			return false;
		RSSResourceKey item = (RSSResourceKey) key;
		String itemTitle = item.getTitle();
		if (title != null ? !title.equals(itemTitle) : itemTitle != null)
			return false;
		String itemLink = item.getLink();
		// A link that is null on only one side makes the keys unequal.
		if (link != null ? itemLink == null || !link.equalsIgnoreCase(itemLink) : itemLink != null)
			return false;
		String itemLogicalName = item.getLogicName();

		if (logicName != null ? !logicName.equals(itemLogicalName) : itemLogicalName != null)
			return false;
		return true;
	}

	public String getLogicName() {
		return logicName;
	}

	public void setLogicName(String logicName) {
		this.logicName = logicName;
	}

	private int hash() {
		// Null parts become the text null here; for example, title null, link "A" and logic name
		// "x" give "null_a_x".
		String stringHashCode = title + "_" + foldCase(link) + "_" + logicName;
		return stringHashCode.hashCode();
	}

	private static String foldCase(String s) {
		if (s == null)
			return null;
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = Character.toLowerCase(Character.toUpperCase(chars[i]));
		return new String(chars);
	}

	public int hashCode() {

		return hash;

	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Key: ");
		buf.append(title + ", ");
		buf.append(link + ", " + logicName);

		return buf.toString();
	}
}
