/*
 * Declares persistence operations for agent tasks: loading by agent or id, loading future tasks,
 * adding, updating selected fields or the whole task, and removing by id.
 */
package com.soltario.jad.taskmanager.dao;

import com.soltario.jad.taskmanager.entities.AgentTask;

import java.util.Collection;
import java.util.List;

public interface TaskManagerDAO {
    
    public List<AgentTask> loadAgentTasks(String queueName, int daysToShowDueTasks);
    
    public AgentTask loadAgentTask(Long taskId);
    
    public Collection<AgentTask> loadAllFutureTasks();

    public void addTask(AgentTask task);

    public AgentTask update(AgentTask agentTask);

    public void removeTasks(Collection<Long> tasksIds);

    public AgentTask updateTaskData(AgentTask agentTask);
}
