package com.soltario.jad.rap.entities;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Compare two groups according to the group's order.
 *
 */
public class GroupOrderComparator implements Comparator<Group>, Serializable {
	/**
	 * Fixed so a serialized comparator, e.g. inside a sorted collection, stays readable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Compare the two given groups according to the group's order attribute.
	 * @param g1 first group
	 * @param g2 second group
	 * @return the result of comparing the two orders
	 */
	@Override
	public int compare(Group g1, Group g2) {
		// Reads the order attribute; a null group here throws NullPointerException.
		Integer o1 = g1.getOrder();
		Integer o2 = g2.getOrder();
		// Ascending: a group with order 1 sorts before one with order 5.
		return o1.compareTo(o2);
	}
}
