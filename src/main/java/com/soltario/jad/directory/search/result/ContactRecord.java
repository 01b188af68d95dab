/*
 * Wraps a map of attribute names to values as one search result record; the map passed in is
 * stored and returned as the same object, not copied.
 */
package com.soltario.jad.directory.search.result;

import java.io.Serializable;
import java.util.Map;

/**
 * ContactRecord holds search result record for any provider
 */
public class ContactRecord implements Serializable {
	private static final long serialVersionUID = 1L;
	private Map<String, Object> attributes;
	
	public ContactRecord(Map<String, Object> attributes) {
		this.attributes = attributes;
	}
	
	@Override
	public String toString() {
		return String.format("ContactRecord [attributes=%s]", attributes);
	}

	public Map<String, Object> getAttributes() {
		return attributes;
	}

}
