/*
 * Builds the supervisor's views of agent groups: the supervised group list, per-group user lists,
 * sorted pages of those lists and cached summary counts. getAllSupervisedUsers is the central
 * path. It replaces the group's SummaryInfo, matches open sessions to the group's members, then
 * adds the remaining members as offline. getSupervisedUsersNextPage and getGeneralInformation both
 * call it. The class also copies a task to each group member, and it starts chats and pushes a
 * notification about them. Collaborators arrive through setters, and groupInfos is a plain HashMap
 * shared across calls.
 */
package com.soltario.jad.supervisor.model;

import com.soltario.jad.core.JadThreadLocal;
import com.soltario.jad.feature.model.DefaultWorkspaceManager;
import com.soltario.jad.im.web.ContactDetails;
import com.soltario.jad.im.web.ContactListManager;
import com.soltario.jad.push.PushHelper;
import com.soltario.jad.rap.interfaces.CommonUser;
import com.soltario.jad.rap.interfaces.GroupsFilter;
import com.soltario.jad.rap.provider.UsersManager;
import com.soltario.jad.supervisor.ManagedUserComparator;
import com.soltario.jad.supervisor.dao.interfaces.SpvControllerDao;
import com.soltario.jad.supervisor.entities.Groups;
import com.soltario.jad.supervisor.entities.ManagedUser;
import com.soltario.jad.supervisor.exceptions.NotAllTasksCreatedException;
import com.soltario.jad.supervisor.model.interfaces.SupervisorManager;
import com.soltario.jad.taskmanager.TaskManagerHandler;
import com.soltario.jad.taskmanager.entities.AgentTask;
import com.soltario.logging.LogWrapper;
import com.soltario.session.ManagedSessionData;
import com.soltario.session.SessionManager;
import com.soltario.session.jad.AgentGroupSearchCriteria;
import com.soltario.session.jad.WorkspaceManagedSessionData;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefaultSupervisorManager extends DefaultWorkspaceManager implements SupervisorManager
{
	private static final long serialVersionUID = 1L;
	/**
	 * Age in milliseconds after which getGeneralInformation rebuilds a group's cached SummaryInfo.
	 */
	private static final long TIME_DATA_IS_VALID = 3000L;
	private transient SpvControllerDao spvControllerDao;
	private transient UsersManager usersManager;
	private transient SessionManager sessionManager;
	private transient TaskManagerHandler taskManagerHandler;
	private transient ContactListManager chatManager;
	private transient GroupsFilter groupsFilter;

	/* Per-group summary counters, rebuilt once older than TIME_DATA_IS_VALID */
	private Map<String, SummaryInfo> groupInfos = new HashMap<String, SummaryInfo>();

	public void setSessionManager(SessionManager sessionManager)
	{
		this.sessionManager = sessionManager;
	}
	
	public void setChatManager(ContactListManager chatManager)
	{
		this.chatManager = chatManager;
	}

	public void setTaskManager(TaskManagerHandler taskManager)
	{
		this.taskManagerHandler = taskManager;
	}

	public void setSpvController(SpvControllerDao spvController)
	{
		this.spvControllerDao = spvController;
	}

	public void setUsersManager(UsersManager userManager) 
	{
		this.usersManager = userManager;
	}

	/**
	 * Used for members without an open session. No group is set here, so such rows keep a null
	 * group until paging calls setGroups.
	 */
	public ManagedUser createManagedUser(CommonUser user, String status)
	{
		ManagedUser mu = new ManagedUser();
			
		mu.setName(user.getName());	
		mu.setUfn(user.getDisplayName());
		mu.setStatus(status);
		return mu;
	}
	
	protected String getCurrentUserName()
	{
		return usersManager.getCurrentUserName();
	}

	@Override
	public Groups getAllSupervisedGroups() 
	{
		Groups gs = null;
		String name = getCurrentUserName();
		Set<String> groups =  spvControllerDao.getSupervidesGroups(name);

		// With no filter, every group the DAO returns is used as is.
		if (groupsFilter != null)
		{
			LogWrapper.debug("DefaultSupervisorManager.getAllSupervisedGroups() filtering groups");
			groups = groupsFilter.filterGroups(groups);
		}
		else
		{
			LogWrapper.debug("DefaultSupervisorManager.getAllSupervisedGroups() groups filter is not defined");
		}

		gs = new Groups(groups);
		LogWrapper.debug("DefaultSupervisorManager.getAllSupervisedGroups() loaded " + groups.size() + " groups");
		return gs;		
	}

	@Override
	public List<ManagedUser> getAllSupervisedUsers(String group)
	{
		LogWrapper.debug("DefaultSupervisorManager.getAllSupervisedUsers() for " + group + " called.");
		// The sessions are counted anew, so the counters start from zero.
		SummaryInfo info = new SummaryInfo();
		info.setCreationTime(new Date().getTime());
		// The info is stored before any counting, and its creation time is the start of this call.
		groupInfos.put(group, info);
	
		Set<String> groups = new HashSet<String>();
		// Only the session search uses the trimmed name. The groupInfos key and the member lookup
		// use group as given.
		groups.add(group.trim());

		AgentGroupSearchCriteria crt = new AgentGroupSearchCriteria();
		crt.setGroups(groups);

		List<ManagedSessionData> sessions = sessionManager.getManagedSessions(crt);
		LogWrapper.debug("DefaultSupervisorManager.getAllSupervisedUsers() got " + sessions.size() + " opened session");
		List<ManagedUser> managedUsers = new LinkedList<ManagedUser>();
		// The group's member directory, without the current supervisor.
		Map<String, CommonUser> users = getGroupsEmployees(group);
			
		for (ManagedSessionData ms : sessions)
		{
			// The cast expects every returned session to be workspace session data. Any other type
			// throws ClassCastException.
			WorkspaceManagedSessionData data = (WorkspaceManagedSessionData)ms;
			String agentName = data.getAgentName();

			// Sessions whose agent is not a member of the group, including the supervisor's own
			// session, are skipped.
			if(users.containsKey(agentName)) 
			{
				CommonUser user = users.get(agentName);
				ManagedUser mu = new ManagedUser();
				mu.setGroups(data.getAgentGroups());
				mu.setName(agentName);
				mu.setStatus(SpvConstants.getStatus(data.getCtiStatus()));
				mu.setExtension(data.getCtiExtention());
				mu.setUfn(user.getDisplayName());
					
				// Removing the agent makes a later session of the same agent fail the containsKey
				// check. It also leaves users holding only members without a session.
				users.remove(agentName);
				managedUsers.add(mu);
				// Only session users raise status counters, while offline members raise only the
				// total. For example, with 3 members and sessions in Ready and ManualInCall, the
				// counts are total 3, online 1, in call 1.
				info.addStatusCount(data.getCtiStatus());
				info.addTotalCount();
			}
		}
			
		for(CommonUser user : users.values()) 
		{
			ManagedUser mu = createManagedUser(user, SpvConstants.OFFLINE);
			managedUsers.add(mu);
			info.addTotalCount();
		}
		
		return managedUsers;
	}

	
	@Override
	public SupervisedUsersPage getSupervisedUsersNextPage(String group, int limit,
			int start, String sortBy, String sortDir) {
		
		// The full list is rebuilt on every page request, which also replaces the group's
		// SummaryInfo.
		List<ManagedUser> managedUsers = getAllSupervisedUsers(group);
		
		if (sortBy != null) {
			Collections.sort(managedUsers, new ManagedUserComparator<ManagedUser>(sortBy));
		}
		
		// Descending order reverses the list after sorting. With no sortBy, it reverses the build
		// order.
		if (sortDir != null && sortDir.equalsIgnoreCase("desc")) {
			Collections.reverse(managedUsers);
		}
		
		// For example, with 25 users, start 20 and limit 10, toIndex 30 is cut to 25, giving 5
		// rows. A limit of 0 or less returns everything from start. A negative start, or one past
		// the end, makes subList throw.
		int toIndex = start + limit;
		if (toIndex > managedUsers.size() || limit<=0) {
			toIndex = managedUsers.size();
		}
		List<ManagedUser> subList = managedUsers.subList(start, toIndex);
		for (ManagedUser managedUser : subList) 
		{
			// Only the rows on the page get the user's full group list from the DAO. This replaces
			// the session-derived value, unless the set is null or empty.
			managedUser.setGroups(spvControllerDao.getUserGroups(managedUser.getName()));
		}
		
		// totalSize counts the whole list. The page is a view backed by managedUsers.
		return new SupervisedUsersPage(managedUsers.size(), 
				subList);
	}
		
	private Map<String, CommonUser> getGroupsEmployees( String group)
	{
		LogWrapper.debug("DefaultSupervisorManager.getGroupsEmployees() called for group " + group);
				
		String supervisorName = getCurrentUserName();
		
		Map<String, CommonUser> users = spvControllerDao.getGroupEmployees(group);			
		// Removing the supervisor keeps them out of their own lists and task fan-outs.
		users.remove(supervisorName);
		
		LogWrapper.debug("DefaultSupervisorManager.getGroupsEmployees() returing " + users.size() + " users");

		return users;
	}
	
	public void addTaskToGroup(AgentTask task, String group) throws NotAllTasksCreatedException
	{
        LogWrapper.debug("DefaultSupervisorManager.addTaskToGroup() adding task to group " + group);

		Map<String, CommonUser> users = getGroupsEmployees(group); 
		
		int failureCounter = 0;
		for( String userName : users.keySet())
		{
			// Each member gets a fresh task copied from the given one, with only the agent name
			// changed.
			AgentTask t = new AgentTask();  

			t.setAgentName(userName);
			t.setDescription(task.getDescription());
			t.setReminderInMinutes(task.getReminderInMinutes());
			t.setDueDateMilliseconds(task.getDueDateMilliseconds());
			
			try 
			{ 
				// An exception from either the add or the publish counts as one failure for that
				// agent, even if the task was already added. The loop then goes on to the next
				// member.
				long id = taskManagerHandler.addTaskFromClient(t, null);
				publishMessageToTheSupervisorOnTaskAddition(id);
			} 
			catch (Exception e) 
			{ 
				// nothing to do
				// continue looping over the tasks, for all the group's agents
				failureCounter++;
			}
		}
		
		// Thrown only after every member has been tried, so the tasks that were created remain.
		if (failureCounter > 0)
		{
			throw new NotAllTasksCreatedException(failureCounter);
		}
	}

	/**
	 * Routine to publish a message to a relevant supervisor on task addition
	 * for a supervised group in his group set
	 */
	public void publishMessageToTheSupervisorOnTaskAddition(Long id)
	{
		taskManagerHandler.publishMessage(getCurrentUserName(),"TASK_ADDED",id);
	}

	
	public void startConversation(String agentName) throws Exception
	{
		LogWrapper.debug("DefaultSupervisorManager.startConversation() starting chat with " + agentName);

		// If onStartConversation throws, nothing is pushed to the current session.
		chatManager.onStartConversation(agentName);

		ContactDetails contactDetails = new ContactDetails();
		contactDetails.setUserName(agentName);
		PushHelper.pushMessage(JadThreadLocal.getSession(), "START_CONVERSATION_RECEIVED_NOTIFICATION", contactDetails);
	}
	
	@Override
	public SummaryInfo getGeneralInformation(String group) 
	{
		SummaryInfo info = groupInfos.get(group);
		// Rebuilds when no info exists or it is older than TIME_DATA_IS_VALID. For example, with
		// info created at 10,000 ms, a call at 13,001 ms sees age 3,001 and rebuilds, while one at
		// 13,000 reuses it.
		if (null == info || (new Date().getTime() - info.getObjectCreationTime() > TIME_DATA_IS_VALID))
		{
			// The returned list is discarded; the call is made for the new SummaryInfo it stores.
			getAllSupervisedUsers(group);
			info = groupInfos.get(group);
		}
		LogWrapper.debug("DefaultSupervisorManager.getGeneralInformation() returning info for " + group + ": " + info);
		return info;
	};

	public boolean isChatEnabled()
	{
		return spvControllerDao.isChatEnabled();
	}

	public boolean isAgentTaskEnabled()
	{
		return spvControllerDao.isAgentTaskEnabled();
	}

	public void setGroupsFilter(GroupsFilter groupsFilter)
	{
		this.groupsFilter = groupsFilter;
	}
}
