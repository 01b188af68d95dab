package com.soltario.jad.rap.external.provider;

/**
 * Wraps the Active Directory information of a particular user.
 *
 */
public class ExternalUser extends ItemWithItsGroups {
	/**
	 * Fixed so serialized users stay readable while the class is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Initializing constructor.
	 * @param p_item item to initialize
	 */
	public ExternalUser(ItemWithItsGroups p_item) {
		// Copies field by field; any field added to ItemWithItsGroups must also be copied here or
		// it is lost.
		setName(p_item.getName());
		setDisplayName(p_item.getDisplayName());
		setMail(p_item.getMail());
		// Copies the groups the source returns as a map, keeping each group's key and raw value.
		setGroups(p_item.getGroupsAsMap());
		setFirstName(p_item.getFirstName());
		setLastName(p_item.getLastName());
	}

	/**
	 * Default constructor.
	 */
	public ExternalUser(){
		// Leaves every field at its default.
		super();
	}
	
}
