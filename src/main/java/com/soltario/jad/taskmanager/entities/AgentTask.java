/*
 * Maps one agent task to AGENT_TASKS, with an eagerly loaded, cascading set of AgentTaskData
 * children. The due date is held both as a persisted Date and as a transient millisecond copy, and
 * the setters keep the two in step. Reminder and status are stored as ints and turned into message
 * keys through TaskReminder and TaskStatus, and escalation time is stored in minutes. updateFields
 * supports the DAO's partial update, and duplicate clones a task without its id.
 */
package com.soltario.jad.taskmanager.entities;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.taskmanager.EscalateUnits;
import com.soltario.jad.taskmanager.TaskReminder;
import com.soltario.jad.taskmanager.TaskStatus;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

@Entity
@Table(name = "AGENT_TASKS")
public class AgentTask implements Serializable {
    
    private static final long serialVersionUID = 1L;

    /**
     * Ids come from the SEQUENCE_TABLE row whose SEQ_NAME is AGENT_TASK; the provider advances
     * that row when a new task is persisted.
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.TABLE,generator = "AGENT_TASK_SEQ")
    @TableGenerator(name = "AGENT_TASK_SEQ",
            table = "SEQUENCE_TABLE",
            pkColumnName = "SEQ_NAME",
            valueColumnName = "SEQ_COUNT",
            pkColumnValue = "AGENT_TASK")
    private Long id;

    
    @Column(name = "CREATION_DATE", nullable = false)
    private Date creationDate;
    
    
    @Column(name = "AGENT_NAME", nullable = false)
    private String agentName;
    
    @Column(name = "DESCRIPTION", nullable = false, length = 2048)
    private String description;

    @Column(name = "DUE_DATE", nullable = false)
    private Date dueDate;

    @Column(name = "REMINDER", nullable = false)
    private int reminderInMinutes;
    
    /**
     * New tasks start as not completed, and isCompleted compares this id with COMPLETED.
     */
    @Column(name = "STATUS", nullable = false)
    private int status = TaskStatus.NOT_COMPLETED.getId();

    @Column(name = "EDITABLE", nullable = false)
    private boolean editable = true;

    /**
     * Not persisted, so it stays 0 after a load; this is why the getter prefers dueDate.
     */
    @Transient
    private long dueDateMilliseconds;

    /**
     * The children own the relation through their agentTask field, so each one must point back to
     * this task; setAttachedData and addAttachedData set that link.
     */
    @OneToMany(mappedBy="agentTask", cascade = CascadeType.ALL,fetch=FetchType.EAGER)
    private Set<AgentTaskData> taskData = new HashSet<AgentTaskData>();

    @Column(name = "ESCALATE", nullable = false)
    private boolean escalate = false;
    
    /**
     * Always holds minutes, whatever unit is passed to setEscalateTime.
     */
    @Column(name = "ESCALATE_TIME")
    private int escalateTime = 0;
    
    @Column(name = "ESCALATE_RECIPIENT_USER")
    private String escalateRecipientUser;
    @Column(name = "ESCALATE_RECIPIENT_ROLE")
    private String escalateRecipientRole;

    /**
     * creationDate is stamped at construction; when a task is loaded, the stored value overwrites
     * it.
     */
    public AgentTask(){
        this.creationDate = new Date();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        // Goes through setDueDateMilliseconds so both forms match. A null date throws
        // NullPointerException.
        setDueDateMilliseconds(dueDate.getTime());
    }

    public boolean getEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setAttachedData(Set<AgentTaskData> attachedData) {
        // Sets the back-reference on every element first, then keeps the caller's set instance
        // itself as the collection.
        for (AgentTaskData data : attachedData) {
            data.setAgentTask(this);
        }
        this.taskData = attachedData;
    }

    public Set<AgentTaskData> getTaskData() {
        return taskData;
    }
    
    public void addAttachedData(String key, String value, boolean override) {
        // A null key is ignored, and a null value becomes an empty string.
        if(key == null) {
            return;
        }
        
        if(value == null) {
            value = "";
        }
        
        AgentTaskData aData = new AgentTaskData();
        aData.setAgentTask(this);
        aData.setName(key);
        aData.setValue(value);
        
        // Whether an entry already exists is decided by AgentTaskData equality. When a match is
        // found and override is false, the existing entry is kept.
        if(!override && this.taskData.contains(aData)) {
            return;
        }
        
        // The old entry is removed first because HashSet.add keeps an equal element already
        // present, so the new value would otherwise be lost.
        taskData.remove(aData);
        taskData.add(aData);
    }

    public boolean contains(AgentTaskData aData) {
        return taskData.contains(aData);
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }
    
    public int getReminderInMinutes() {
        return reminderInMinutes;
    }
    
    public String getReminderStringKey() {
        // A minute count that matches no reminder yields the five-minute key, through
        // TaskReminder.valueOf.
        TaskReminder reminder = TaskReminder.valueOf(this.reminderInMinutes);
        return reminder.getStringKey();
    }
    
    public String getStatusStringKey() {
        TaskStatus taskStatus = TaskStatus.valueOf(status);
        return taskStatus.getStringKey();
    }


    public void setReminderInMinutes(int reminder) {
        this.reminderInMinutes = reminder;

    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isCompleted() {
        return getStatus() == TaskStatus.COMPLETED.getId();
    }

    /**
     * Copies only description, due date, status and reminder. The id, agent, creation date,
     * escalation, editable flag and attached data are left as they were.
     */
    public void updateFields(AgentTask agentTaskJSON) {
        this.description = agentTaskJSON.getDescription();
        this.dueDate = agentTaskJSON.getDueDate();
        this.status = agentTaskJSON.getStatus();
        this.reminderInMinutes = agentTaskJSON.getReminderInMinutes();
    }

    public long getDueDateMilliseconds() {
        // dueDate is set after a load or updateFields as well, so it is read first when present.
        if(this.dueDate != null){
            return this.dueDate.getTime();
        }
        // Reached only when no Date was ever set; a zero or negative value is logged but still
        // returned.
        if(this.dueDateMilliseconds <= 0){
            LogWrapper.debug("dueDateMilliseconds is zero this shouldnt have happened");
        }
        return dueDateMilliseconds;
    }

    public void setDueDateMilliseconds(long dueDateMilliseconds) {
        LogWrapper.debug("Inside AgentTask.dueDateMilliseconds, milliseconds=<"+dueDateMilliseconds+">");
        this.dueDateMilliseconds = dueDateMilliseconds;
        // The Date is rebuilt from the same milliseconds, so later reads of either form agree.
        this.dueDate = new Date(this.dueDateMilliseconds);
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public boolean isEscalate() {
        return escalate;
    }

    public void setEscalate(boolean escalate) {
        this.escalate = escalate;
    }

    public String getEscalateRecipientUser() {
        return escalateRecipientUser;
    }

    public void setEscalateRecipientUser(String escalateRecipientUser) {
        this.escalateRecipientUser = escalateRecipientUser;
    }

    public String getEscalateRecipientRole() {
        return escalateRecipientRole;
    }

    public void setEscalateRecipientRole(String escalateRecipientRole) {
        this.escalateRecipientRole = escalateRecipientRole;
    }

    public int getEscalateTime() {
        return escalateTime;
    }

    public void setEscalateTime(int escalateTimeDays) {
        // The one-argument form treats its value as days, so 1 stores 1440.
        setEscalateTime(escalateTimeDays, EscalateUnits.Days);
    }

    public void setEscalateTime(int escalateTime, EscalateUnits escalateTimeUnit) {
        // Converts to minutes: 2 Hours stores 120 and 2 Days stores 2880. Any unit other than
        // Minutes or Hours, including null, is treated as days.
        if(EscalateUnits.Minutes.equals(escalateTimeUnit)){
            this.escalateTime = escalateTime;
        } else if(EscalateUnits.Hours.equals(escalateTimeUnit)){
            this.escalateTime = escalateTime * 60;
        } else {
            this.escalateTime = escalateTime * 24 * 60;
        }
    }

    public AgentTask duplicate() {
        // Copies every field except id, so persisting the copy creates a new row. The dueDate
        // object is shared, while each attached data entry is duplicated against the new task.
        AgentTask ret = new AgentTask();
        ret.creationDate = this.creationDate;
        ret.agentName = this.agentName;
        ret.description = this.description;
        ret.dueDate = this.dueDate;
        ret.reminderInMinutes = this.reminderInMinutes;
        ret.status = this.status;
        ret.editable = this.editable;
        ret.dueDateMilliseconds = this.dueDateMilliseconds;
        ret.escalate = this.escalate;
        ret.escalateTime = this.escalateTime;
        ret.escalateRecipientUser = this.escalateRecipientUser;
        ret.escalateRecipientRole = this.escalateRecipientRole;
        
        ret.taskData = new HashSet<AgentTaskData>();
        for(AgentTaskData taskData : this.taskData){
            ret.taskData.add(taskData.duplicate(ret));
        }
        
        return ret;
    }

}
