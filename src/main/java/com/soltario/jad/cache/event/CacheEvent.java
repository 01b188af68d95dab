/*
 * Carries a cache change notification: the source object, one of five integer type codes and the
 * affected cached resource, which toString renders by type name and resource key.
 */
package com.soltario.jad.cache.event;

import com.soltario.jad.cache.resource.BasicCachedResource;

import java.util.EventObject;

public class CacheEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public final static int EVENT_TYPE_RESOURCE_ADDED = 0;
	public final static int EVENT_TYPE_RESOURCE_UPDATED = 1;
	public final static int EVENT_TYPE_RESOURCE_REMOVED = 2;
	public final static int EVENT_TYPE_RESOURCE_CLEANED = 3;
	public final static int EVENT_TYPE_RESOURCE_CONTENT_UPDATED = 4;

	/**
	 * Indexed by the type codes above, so its order must match them: eventType 2 prints
	 * RESOURCE_REMOVED.
	 */
	private final static String[] eventTypeString = { "RESOURCE_ADDED",
			"RESOURCE_UPDATED", "RESOURCE_REMOVED", "RESOURCE_CLEANED",
			"RESOURCE_CONTENT_UPDATED" };

	String eventDesctiption;
	int eventType;
	BasicCachedResource resource;

	public CacheEvent(Object source, int eventType, BasicCachedResource resource) {
		super(source);
		this.eventType = eventType;
		this.resource = resource;
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public BasicCachedResource getResource() {
		return resource;
	}

	public void setResource(BasicCachedResource resource) {
		this.resource = resource;
	}

	@Override
	public String toString() {
		// Assumes eventType is 0 to 4 and resource is non-null; otherwise the array lookup or the
		// getKey call throws.
		return "CacheEvent[" + eventTypeString[eventType] + "]" + ", "
				+ resource.getKey();
	}
}
