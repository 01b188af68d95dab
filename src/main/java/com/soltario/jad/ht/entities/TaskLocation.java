/*
 * JPA entity for table HT_TASKS_LOCATIONS, one row per project id and task name pair, holding that
 * task's location string. The composite key is declared through TaskLocationKey with @IdClass.
 * Both @Id fields must be set before merging or removing.
 */
package com.soltario.jad.ht.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "HT_TASKS_LOCATIONS")
@IdClass(value = TaskLocationKey.class)
public class TaskLocation implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Not persisted, and the accessors never keep it in step with projectId and taskName.
     */
    @Transient
    private TaskLocationKey taskLocationKey;

    /**
     * Together with taskName this forms the composite primary key, so its name and type must match
     * a field of TaskLocationKey.
     */
    @Id
    @Column(name = "PROJECT_ID")
    private String projectId;

    @Id
    @Column(name = "TASK_NAME")
    private String taskName;

    @Column(name = "TASK_LOCATION")
    private String taskLocation;

    public String getTaskName()
    {
        return taskName;
    }

    public void setTaskName(String taskName)
    {
        this.taskName = taskName;
    }

    public String getTaskLocation()
    {
        return taskLocation;
    }

    public void setTaskLocation(String taskLocation)
    {
        this.taskLocation = taskLocation;
    }

    public String getProjectId()
    {
        return projectId;
    }

    public void setProjectId(String projectId)
    {
        this.projectId = projectId;
    }
    public TaskLocationKey getTaskLocationKey()
    {
        return taskLocationKey;
    }

    public void setTaskLocationKey(TaskLocationKey taskLocationKey)
    {
        this.taskLocationKey = taskLocationKey;
    }


    
}
