/*
 * Cached resource that holds a Rome SyndEntry under a key supplied by the caller, together with a
 * read flag. Two entries count as identical when their description texts match ignoring case, and
 * a missing description on both sides also counts as a match.
 */
package com.soltario.jad.cache.resource;

import com.rometools.rome.feed.synd.SyndContent;
import com.rometools.rome.feed.synd.SyndEntry;

/**
 * This class represent the simplest cached resource that holds Syndentry from
 * RSS chanel as value.
 * 
 */
public class RSSSyndResource extends BasicCachedResource {
	BasicCachedKey key;
	boolean isReaded;

	/**
	 * Only the no-argument constructor turns push on; the other constructors keep the base default
	 * of false.
	 */
	public RSSSyndResource() {
		isReaded = false;
		pushEnabled = true;
	}

	public RSSSyndResource(Object realResource) {
		super(realResource);
	}

	public RSSSyndResource(BasicCachedKey key, Object realResource) {
		this(realResource);
		this.key = key;
	}

	public BasicCachedKey getKey() {
		return key;
	}

	public void dumpCachedResource() {
	}

	/**
	 * 
	 * @return true if element is readed or false otherwise
	 */
	public boolean isReaded() {
		return isReaded;
	}

	/**
	 * 
	 * @param readed
	 *            set true if readed or false otherwise
	 */
	public void setReaded(boolean readed) {
		isReaded = readed;
	}

	public boolean isIdenticalTo(ICachedResource source) {
		// source must be an RSSSyndResource holding a SyndEntry, or a ClassCastException follows;
		// both getRealResource calls also raise the hit counts of the two resources.
		RSSSyndResource other = (RSSSyndResource) source;
		SyndEntry otherSource = (SyndEntry) other.getRealResource();
		SyndEntry thisSource = (SyndEntry) this.getRealResource();

		SyndContent otherDescription = otherSource.getDescription();
		SyndContent thisDescription = thisSource.getDescription();

		// Both descriptions absent counts as identical; only one absent does not.
		if (otherDescription == null && thisDescription == null)
			return true;
		if (otherDescription == null || thisDescription == null)
			return false;

		String otherDescriptionValue = otherDescription.getValue();
		String thisDescriptionValue = thisDescription.getValue();

		if (otherDescriptionValue == null && thisDescriptionValue == null) {
			return true;
		}
		if (otherDescriptionValue == null || thisDescriptionValue == null) {
			return false;
		}
		// Unequal lengths reject early; for example, "Abc" and "ABC" pass this check and then
		// compare equal.
		if (otherDescriptionValue.length() != thisDescriptionValue.length()) {
			return false;
		}

		return otherDescriptionValue.equalsIgnoreCase(thisDescriptionValue);

	}
}
