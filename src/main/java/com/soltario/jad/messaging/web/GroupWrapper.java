package com.soltario.jad.messaging.web;

import java.util.ArrayList;
import java.util.List;

/**
 * A group name as an object with a "name" property, the form the client's group lists read.
 */
public class GroupWrapper {

	private final String name;

	public GroupWrapper(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Wraps each name, keeping the order.
	 */
	public static List<GroupWrapper> wrapList(List<String> groups) {
		List<GroupWrapper> wrapped = new ArrayList<GroupWrapper>(groups.size());
		for (String group : groups) {
			wrapped.add(new GroupWrapper(group));
		}
		return wrapped;
	}
}
