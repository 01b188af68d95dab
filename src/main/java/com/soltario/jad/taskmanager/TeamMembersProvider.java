/*
 * Declares a lookup of the users on a team, given a queue name.
 */
package com.soltario.jad.taskmanager;

import com.soltario.jad.rap.interfaces.CommonUser;

import java.util.Collection;

public interface TeamMembersProvider {
    
    public Collection<CommonUser> getAgentTeamMembers(String queueName);

}
