package com.soltario.jad.taskmanager;

import com.soltario.jad.taskmanager.entities.AgentTask;
import com.soltario.jad.taskmanager.events.TaskAddedListener;
import com.soltario.jad.taskmanager.events.TaskAuditListener;
import com.soltario.jad.taskmanager.events.TaskBecameDueListener;
import com.soltario.jad.taskmanager.exceptions.TaskReassignmentException;

import java.util.Map;
import java.util.TimeZone;

public interface TaskManager
{
	public static final String TASK_BECAME_DUE="TASK_BECAME_DUE";
	public static final String TASK_ADDED="TASK_ADDED";
	public static final String TASK_UPDATED="TASK_UPDATED";
	public static final String TASK_REMINDER="TASK_REMINDER";
    public static final String TASK_DELETED = "TASK_DELETED";


    /**
	 * Adds a task.
	 * @param task
	 * @param timeZone
	 * @return the task id
	 */
	public Long addTask(AgentTask task, TimeZone timeZone);

	public Long addTask(AgentTask task);

	/**
	 * Registers a listener to be called when a task is added.
	 * @param listener
	 */
	public void addListener(TaskAddedListener listener);

	/**
	 * Registers a listener to be called when a task becomes due.
	 * @param listener
	 */
	public void addListener(TaskBecameDueListener listener);

    /**
     * Usage: taskManager.addListener(MyAuditListener.this);
     * @param listener Adds new audit listener
     */
    void addListener(TaskAuditListener listener);


    /**
     * taskManager.removeListener(MyAuditListener.this);
     * @param listener Removes task audit listener
     */
    void removeListener(TaskAuditListener listener);

    /**
     * taskManager.removeListener(this);
     * @param listener Removes a previous listener from the TaskbecameDue event
     */
    public void removeListener(TaskBecameDueListener listener);

	public void removeListener(TaskAddedListener listener);

	/**
	 * Deletes the task with the given id.
	 */
	public void deleteTask(Long taskID);

    /**
     * Reassign task to a role.
     *
     * @param taskId           - the task to be reassigned
     * @param toRoleName       - the role to reassign to
     * @param originalUserData - user data of the original task
     *
     * @return new task id
     *
     * @throws TaskReassignmentException in case task could not be reassigned
     */
    public Long reassignTaskInternalToRole(Long taskId, String toRoleName, Map<String, String> originalUserData) throws TaskReassignmentException;

    /**
     * Reassign task to a role.
     *
     * @param taskId           - the task to be reassigned
     * @param toRoleName       - the role to reassign to
     * @param originalUserData - user data of the original task
     * @param sendNotification - sending notification about new task flag
     *
     * @return new task id
     *
     * @throws TaskReassignmentException in case task could not be reassigned
     */
    public Long reassignTaskInternalToRole(Long taskId, String toRoleName, Map<String, String> originalUserData, boolean sendNotification) throws TaskReassignmentException;

    /**
     * Reassign task to a user.
     *
     * @param taskId           - the task to be reassigned
     * @param toUserName       - the user to reassign to
     * @param userOriginalData - user data of the original task
     *
     * @return new task id
     *
     * @throws TaskReassignmentException in case task could not be reassigned
     */
    public Long reassignTaskInternalToUser(Long taskId, String toUserName, Map<String, String> userOriginalData) throws TaskReassignmentException;

    /**
     * Reassign task to a user.
     *
     * @param taskId           - the task to be reassigned
     * @param toUserName       - the user to reassign to
     * @param originalUserData - user data of the original task
     * @param sendNotification - sending notification about new task flag
     *
     * @return new task id
     *
     * @throws TaskReassignmentException in case task could not be reassigned
     */
    public Long reassignTaskInternalToUser(Long taskId, String toUserName, Map<String, String> originalUserData, boolean sendNotification) throws TaskReassignmentException;

    /**
     * Reassign task externally.
     *
     * @param taskId     - the task to be reassigned
     * @param toUserName - the user to reassign to
     *
     * @throws TaskReassignmentException in case task could not be reassigned
     */
    public void reassignTaskExternal(Long taskId, String toUserName) throws TaskReassignmentException;

}
