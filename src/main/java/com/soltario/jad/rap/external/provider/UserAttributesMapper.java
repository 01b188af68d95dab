/*
 * Specialises the shared LDAP attribute mapper to yield users: both constructors pass their
 * attribute names straight to the base class, and createItem returns a new ExternalUser on each
 * call.
 */
package com.soltario.jad.rap.external.provider;

public class UserAttributesMapper extends LdapAttributesMapper {

    public UserAttributesMapper(String memberOfAttributeName, String commonName, String userDisplayName) {
        super(memberOfAttributeName, commonName, userDisplayName);
    }

    public UserAttributesMapper(String memberOfAttributeName, String commonName, String userDisplayName, String mail, String userSurname) {
        super(memberOfAttributeName, commonName, userDisplayName, mail, userSurname);
    }

    @Override
    protected ItemWithItsGroups createItem() {
		return new ExternalUser();
	}
}
