package com.soltario.jad.rap.external.provider;

/**
 * The group Atributes mapper.
 *
 */
public class GroupAttributesMapper extends LdapAttributesMapper {

	/**
	 * Constructor with parameters.
	 * 
	 * @param p_memberOfAttributeName the member of attribute name.
	 * @param p_groupNameAttributeName the group name attribute name.
	 */
	public GroupAttributesMapper(String p_memberOfAttributeName, String p_groupNameAttributeName) {
		// The group name attribute becomes the common name, which also keys the group name inside
		// each member value.
		super(p_memberOfAttributeName, p_groupNameAttributeName);
	}

	/* (non-Javadoc)
	 * @see com.soltario.jad.rap.external.provider.LdapAttributesMapper#createItem()
	 */
	@Override
	protected ItemWithItsGroups createItem() {
		// The mapper's only difference: items it builds are groups, not users.
		return new ExternalGroup();
	}
}
