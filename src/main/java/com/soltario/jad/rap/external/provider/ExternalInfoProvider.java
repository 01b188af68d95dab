package com.soltario.jad.rap.external.provider;

import org.springframework.ldap.core.LdapTemplate;

/**
 * The Interface that responsibles for Information from the External ADs/LDAPs
 * 
 */
public interface ExternalInfoProvider {

    /**
     * @return all users from a tree.
     */

    ExternalUser[] getAllUsers();

    /**
     * @return all groups in a tree.
     */

    ExternalGroup[] getAllGroups();

    /**
     * @param p_groupName the group name.
     * @return return all users from a group.
     */
    ExternalUser[] getUsersForGroup(String p_groupName);

    /**
     * @param p_userName the user name.
     * @return the groups where a user is in.
     */
    String[] getGroupsForUser(String p_userName);

    /**
     * Set the ldap template.
     * 
     * @param p_ldapTemplate the ldap template.
     */
    void setLdapTemplate(LdapTemplate p_ldapTemplate);

    /**
     * verify if user exists.
     * 
     * @param p_userId user ID.
     * @return a true or false.
     */
    boolean isUserExists(String p_userId);
    
    /**
     * Get a given user details from external LDAP server/Active Directory
     * 
     * @param p_userId the user ID.
     * @return the user details as an <code>ExternalUser</code> object.
     */
    ExternalUser getUser (String p_userId);
}
