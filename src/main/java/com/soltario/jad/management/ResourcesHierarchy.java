/*
 * Holds at most one ResourcesCollection per hierarchy type. Adding a collection for a type
 * replaces the earlier one, and getResources returns null for a type that has none.
 */
package com.soltario.jad.management;

import java.util.HashMap;
import java.util.Map;

public class ResourcesHierarchy {

	private Map<ResourceHierarchyType, ResourcesCollection> resources;

	public ResourcesHierarchy() {
		this.resources = new HashMap<ResourceHierarchyType, ResourcesCollection>();
	}

	public ResourcesCollection getResources(ResourceHierarchyType type) {
		return this.resources.get(type);
	}

	public void addResources(ResourceHierarchyType type, ResourcesCollection resource) {
		this.resources.put(type, resource);
	}

	public void removeResources(ResourceHierarchyType type) {
		this.resources.remove(type);
	}

}
