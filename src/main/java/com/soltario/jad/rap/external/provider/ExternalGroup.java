package com.soltario.jad.rap.external.provider;

/**
 * Wraps the Active Directory information of a group.
 *
 */
public class ExternalGroup extends ItemWithItsGroups {
	/**
	 * Adds no state; it only marks the mapped item as a group.
	 */
	private static final long serialVersionUID = 1L;
}
