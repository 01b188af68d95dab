package com.soltario.jad.supervisor.model.interfaces;

import com.soltario.jad.feature.model.WorkspaceManager;
import com.soltario.jad.supervisor.entities.Groups;
import com.soltario.jad.supervisor.entities.ManagedUser;
import com.soltario.jad.supervisor.exceptions.NotAllTasksCreatedException;
import com.soltario.jad.supervisor.model.SummaryInfo;
import com.soltario.jad.supervisor.model.SupervisedUsersPage;
import com.soltario.jad.taskmanager.entities.AgentTask;

import java.util.List;

public interface SupervisorManager extends WorkspaceManager
{
	/***
	 * Gets all groups and for each group returns the users whom the 
	 * calling user (supervisor) controls.
	 */
	Groups getAllSupervisedGroups();		

	/**
	 * Returns all users in a specific group of the calling user 
	 * (supervisor).
	 * @param groupName
	 */
	List<ManagedUser> getAllSupervisedUsers(String groupName);

	/**
	 * Same us "getAllSupervisedUsers" but the user amount is compressed in a 
	 * SupervisedUsersPage.
	 * @param groupName
	 * @param pageSize
	 * @param latestItem
	 * @param sortField
	 * @param dir
	 */
	SupervisedUsersPage getSupervisedUsersNextPage(String groupName, int pageSize, int latestItem, String sortField, String dir);

	/**
	 * Creates tasks from AgentTask and for each user in 
	 * the group named "targetGroup", adds them tasks from the list. 
	 * @param agentTask
	 * @param targetGroup
	 * @throws NotAllTasksCreatedException 
	 */
	void addTaskToGroup(AgentTask agentTask, String targetGroup) throws NotAllTasksCreatedException;

	/**
	 * Create a new Chat conversation with the agent
	 * @param agentName
	 */
	void startConversation(String agentName) throws Exception;

	/**
	 * Returns summary information for a group
	 * @param group
	 */
	public SummaryInfo getGeneralInformation(String group);

	/**
	* indicates if instant chat is enabled or not.
	*/
	public boolean isChatEnabled();
	
	/**
	 * indicates if the Agent task is enabled or not.
	 */
	public boolean isAgentTaskEnabled();
	
	
	public void publishMessageToTheSupervisorOnTaskAddition(Long taskId);
	
}
