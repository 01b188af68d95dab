/*
 * Persistence operations for task locations: merge-based add or update, listing all of them, and
 * lookup and removal by task name.
 */
package com.soltario.jad.ht.dao;

import com.soltario.jad.ht.entities.TaskLocation;

import java.util.List;

public interface TaskLocationDao
{
    public void addOrUpdateTaskLocation(TaskLocation taskLocation);
    public List<TaskLocation> getAllTaskLocations();
    public TaskLocation getTaskLocation(String taskName);
    public void removeTaskLocation(String taskName);
}
