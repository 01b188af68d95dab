package com.soltario.jad.taskmanager;

import com.soltario.jad.rap.external.provider.ItemWithItsGroups;
import com.soltario.jad.rap.interfaces.CommonUser;
import com.soltario.jad.rap.provider.UsersManager;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The team of an agent: the users of every group the agent belongs to, the agent included; each
 * member as a plain user (name, display name, mail, groups), which the JSON views can render.
 */
public class GroupTeamMembersProvider implements TeamMembersProvider {

	private UsersManager usersManager;

	public Collection<CommonUser> getAgentTeamMembers(String agentName) {
		Map<String, CommonUser> members = new LinkedHashMap<String, CommonUser>();
		for (String group : usersManager.getUserGroups(agentName)) {
			for (CommonUser user : usersManager.getUsersForGroup(group).values()) {
				ItemWithItsGroups member = new ItemWithItsGroups();
				member.setName(user.getName());
				member.setDisplayName(user.getDisplayName());
				member.setMail(user.getMail());
				for (String groupName : user.getGroupsNames()) {
					member.addGroup(groupName, groupName);
				}
				members.put(user.getName(), member);
			}
		}
		return members.values();
	}

	public void setUsersManager(UsersManager usersManager) {
		this.usersManager = usersManager;
	}
}
