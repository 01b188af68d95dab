/*
 * Answers supervisor queries by passing user, group and supervisor lookups to UsersManager and
 * reading feature switches from SettingsDao. Both collaborators arrive through setters and must be
 * set before any query. The class is a Spring repository, and the class-level annotation makes
 * each public method transactional.
 */
package com.soltario.jad.supervisor.dao;

import com.soltario.jad.configuration.settings.SettingsDao;
import com.soltario.jad.rap.interfaces.CommonUser;
import com.soltario.jad.rap.provider.UsersManager;
import com.soltario.jad.supervisor.dao.interfaces.SpvControllerDao;
import com.soltario.jad.supervisor.settings.SupervisorSetting;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class JpaSpvControllerDao implements SpvControllerDao
{
	private UsersManager usersManager;
	private transient SettingsDao settingsDao;

	public void setSettingsDao(SettingsDao settingsDao) {
		this.settingsDao = settingsDao;
	}
	
	@Override
	public String[] getSupervisorEmployees(String userName)
	{
		// The set removes duplicates, so a user in two supervised groups appears once. The order
		// of the returned names is not defined.
		Set<String> employees = new HashSet<String>();
		
		Set<String> supervisedGroups = usersManager.getSupervisedGroups(userName);
		
		for (String groupName : supervisedGroups) {
			employees.addAll(usersManager.getUsersNamesForGroup(groupName));
		}
		
		// A group with no members adds nothing. If no group has members, the result is an empty
		// array.
		return employees.toArray(new String[employees.size()]);
	}

	@Override
	public Map<String, CommonUser> getGroupEmployees(String groupName)
	{
		return usersManager.getUsersForGroup(groupName);
	}
	
	@Override
	public String[] getAllSupervisors(String userName)
	{
		// A null user name returns null without asking UsersManager.
		if (userName == null) {
			return null;
		}
		
		return usersManager.getSupervisorsForUser(userName);
	}

	@Override
	public Set<String> getSupervidesGroups(String userName)
	{
		return usersManager.getSupervisedGroups(userName);
	}
	
	@Override
	public boolean isCTIStatusNotificationEnabled() 
	{
		return getConfigurationValue("isStatusNotifEnable");
    }
	
	@Override
	public boolean isChatEnabled() 
	{
		return getConfigurationValue("isChatEnabled");
    }
	
	@Override
	public boolean isAgentTaskEnabled() 
	{
		return getConfigurationValue("isAgentTaskEnabled");
	}

	/**
	 * Each flag is read by its setting name, scoped by the SupervisorSetting class name. For
	 * example, isChatEnabled reads "isChatEnabled".
	 */
	private boolean getConfigurationValue(String name) 
	{
		return settingsDao.getBooleanSetting(name, SupervisorSetting.class.getName());
	}
	
	@Override
	public Set<String> getUserGroups(String userName) 
	{
		return usersManager.getUserGroups(userName);
	}

	public UsersManager getUsersManager()
	{
		return usersManager;
	}

	public void setUsersManager(UsersManager usersManager)
	{
		this.usersManager = usersManager;
	}
}
