/*
 * Keeps agent tasks in storage and keeps Quartz triggers in step with each task's due time,
 * reminder and escalation. Adding a task converts its due date to GMT, tells the added-listeners,
 * stores it through the DAO, audits it if that auditing point is enabled, schedules reminder and
 * due triggers, and pushes a message to the agent. Each trigger is keyed by a prefix plus the task
 * id, so scheduling and stopping for one task always meet the same key. When a due trigger fires,
 * notifyOnDueTask informs listeners and may schedule escalation. Reassignment and escalation
 * delete the task and add a duplicate under the new agent. The shared push publisher is created in
 * init, so init has to run before any publishMessage call that has no explicit publisher.
 */
package com.soltario.jad.taskmanager;

import SYSTEM.global.GlobalAppHandler;
import SYSTEM.global.LocaleBean;
import SYSTEM.global.managers.ApplicationAuditingManager;
import SYSTEM.global.managers.CTIManager;

import com.soltario.jad.auditing.AuditingConstants;
import com.soltario.jad.auditing.entity.Action;
import com.soltario.jad.bpm.BPMManager;
import com.soltario.jad.configuration.settings.SettingsDao;
import com.soltario.jad.failover.FailOverAware;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.PushPublisher;
import com.soltario.jad.rap.dao.interfaces.RapDao;
import com.soltario.jad.rap.entities.User;
import com.soltario.jad.rap.interfaces.CommonUser;
import com.soltario.jad.rap.provider.UsersManager;
import com.soltario.jad.taskManager.TaskManagerSetting;
import com.soltario.jad.taskmanager.dao.TaskManagerDAO;
import com.soltario.jad.taskmanager.entities.AgentTask;
import com.soltario.jad.taskmanager.entities.AgentTaskData;
import com.soltario.jad.taskmanager.events.TaskAddedEvent;
import com.soltario.jad.taskmanager.events.TaskAddedListener;
import com.soltario.jad.taskmanager.events.TaskAuditListener;
import com.soltario.jad.taskmanager.events.TaskBecameDueHandler;
import com.soltario.jad.taskmanager.events.TaskBecameDueListener;
import com.soltario.jad.taskmanager.events.TaskDueEvent;
import com.soltario.jad.taskmanager.events.TaskEventImpl;
import com.soltario.jad.taskmanager.exceptions.TaskReassignmentException;
import com.soltario.jad.utils.TimeZoneUtils;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.naming.InitialContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * The Spring application context set here is used to look up the scheduler and the prototype
 * trigger and job beans by name at each scheduling call, so those bean names must exist in the
 * context.
 */
public class TaskManagerImpl implements TaskManagerHandler,FailOverAware,ApplicationContextAware{
	
	/**
	 * Fallback for daysToShowDueTasks when the setting cannot be read in init.
	 */
	private static final int DAYS_TO_SHOW_DUE_TASKS=30;
	private TaskManagerDAO taskManagerDAO;
	/**
	 * Copy-on-write lists let listeners be added or removed while an event loop is running; each
	 * loop iterates over a snapshot and never throws ConcurrentModificationException.
	 */
	private List<TaskAddedListener> taskAddedListeners=new CopyOnWriteArrayList<TaskAddedListener>();
	private List<TaskBecameDueListener> taskBecameDueListeners=new CopyOnWriteArrayList<TaskBecameDueListener>();
	private List<TaskAuditListener> taskAuditListeners=new CopyOnWriteArrayList<TaskAuditListener>();
	private TaskBecameDueHandler taskBecameDueHandler;
	private GlobalAppHandler globalAppHandler;
	/**
	 * Window passed to every DAO loadAgentTasks call; it stays 0 until init sets it from settings
	 * or from the default.
	 */
	private int daysToShowDueTasks;
	private transient CTIManager ctiManager;
	/**
	 * Created in init from a new InitialContext; publishMessage without a publisher argument both
	 * uses it and locks on it.
	 */
	private PushPublisher pushPublisher;
	private ApplicationContext applicationContext;
	private RapDao rapDao;
	private LocaleBean localeBean;
	/**
	 * Used only by reassignTaskExternal, which hands the task to the BPM side.
	 */
	private BPMManager bmpManager;
	private transient UsersManager usersManager;
	private SettingsDao settingsDao;
	private transient ApplicationAuditingManager auditingManager;
	/**
	 * init appends this to taskAuditListeners, so it receives audit events only after init has
	 * run.
	 */
	private transient TaskAuditListener taskAuditListener;
	private transient TeamMembersProvider teamMembersProvider;
	
	
	/**
	 * A trigger key is a prefix plus the task id, e.g. task 42 gets "due42", "reminder42" and
	 * "escalate42"; schedule and the stop methods must build the same name for a trigger to be
	 * found.
	 */
	private static final String DUE_TRIGGER_NAME_PREFIX="due";
	private static final String REMINDER_TRIGGER_NAME_PREFIX="reminder";
	private static final String ESCALATE_TRIGGER_NAME_PREFIX="escalate";
	
	/**
	 * Localization keys resolved for the receiving agent; the key text is formatted with a date
	 * and the value text with the previous owner's display name.
	 */
	private static final String TASK_REASSIGNED_KEY = "application.taskManager.reassign.key";
	private static final String TASK_REASSIGNED_VALUE = "application.taskManager.reassign.value";
	private static final String TASK_ESCALATED_KEY = "application.taskManager.escalate.key";
	private static final String TASK_ESCALATED_VALUE = "application.taskManager.escalate.value";


	
	/**
	 * @param ctiManager the ctiManager to set
	 */
	public void setCtiManager(CTIManager ctiManager) {
		this.ctiManager = ctiManager;
	}

	/**
	 * A null time zone makes normalizeTaskTimeToGMT take its no-offset branch, and the caller's
	 * publisher is used in place of the shared one.
	 */
	public Long addTaskFromClient(AgentTask task, PushPublisher publisher) {
		return addTask(task, null, publisher);
	}

	/**
	 * No publisher is passed, so the TASK_ADDED message goes through the shared publisher under
	 * its lock.
	 */
	public Long addTask(AgentTask task, TimeZone agentTimeZone){
		return addTask(task, agentTimeZone, null);
	}
	
	public Long addTask(AgentTask task){
	
		// The server's default zone stands in for the missing agent zone, so the due milliseconds
		// are read as server wall time.
		TimeZone serverTz = GregorianCalendar.getInstance().getTimeZone();
		LogWrapper.debug("TimeZone was not specified when adding task, therefore using server timezone as default"+serverTz );
		
		return addTask(task, serverTz, null);
	}
	
	/**
	 * Order matters: the due date is converted before listeners see the task and before it is
	 * stored, and the id used for auditing, the triggers and the push message is read only after
	 * taskManagerDAO.addTask.
	 */
	private Long addTask(AgentTask task,TimeZone offset, PushPublisher publisher){
		LogWrapper.debug("adding task "+task);
		// A task without an owner is given to the agent currently known to the CTI manager.
		if(task.getAgentName()==null){
			task.setAgentName(getAgentName());
		}
		
		normalizeTaskTimeToGMT(task, offset);
		fireTaskAdded(task);
		taskManagerDAO.addTask(task);
		LogWrapper.debug("new task added to agent '"+task.getAgentName()+"'");
		// getDefaultTaskProperties calls getId().toString(), so auditing has to follow the DAO
		// add; any failure there is caught per listener.
		if(auditingManager.getConfiguration().isAuditingPointEnabled(AuditingConstants.AuditingPoint.ADD_TASK)){			
			fireTaskAuditAction(task, TaskAuditActionType.ADD);
		}
		
		// Both triggers are computed from the GMT due date set just above; a past due date
		// schedules neither.
		registerAgentReminder(task);
		registerTaskBecameDue(task);
		if(publisher != null) {
			publishMessage(publisher, task.getAgentName(), "TASK_ADDED", task.getId());
		} else {
			publishMessage(task.getAgentName(), "TASK_ADDED", task.getId());
		}
		return task.getId();
	}

	/**
	 * Reads the client's due time from dueDateMilliseconds and writes the converted result to
	 * dueDate; later scheduling and storage use only dueDate.
	 */
	private void normalizeTaskTimeToGMT(AgentTask task, TimeZone offset){
		long gmtMili =task.getDueDateMilliseconds();
		Date serverDateAccordingToGmt = null;
		if(offset == null){//no offset
			serverDateAccordingToGmt = new Date(gmtMili);//producing a new date instance according to current server time zone
			//strip the date of any time zone offset 
			serverDateAccordingToGmt = TimeZoneUtils.getGmtTimeRepresentation(serverDateAccordingToGmt);
		}
		else{
			// The calendar only carries the given zone; getTime() returns the same instant, and
			// the zone itself is handed to the TO_GMT conversion.
			Calendar instance = Calendar.getInstance(offset);//our starting offset
			instance.setTimeInMillis(gmtMili);
			serverDateAccordingToGmt = TimeZoneUtils.calculateGivenTimeAccordingToGMTOffset(instance.getTime(),offset,TimeZoneUtils.CONVERSION_OPTIONS.TO_GMT);
		}
		LogWrapper.debug("new task added with normalized due date to gmt"+serverDateAccordingToGmt);
		task.setDueDate(serverDateAccordingToGmt);
	}
	
	/**
	 * Each listener runs in its own try block, so a listener that throws is logged and neither the
	 * other listeners nor the add are stopped.
	 */
	private void fireTaskAdded(AgentTask agentTask){
		LogWrapper.debug("fire task added "+agentTask);
		TaskAddedEvent event = new TaskEventImpl(agentTask);
		for(TaskAddedListener listener : taskAddedListeners){
			try{
				LogWrapper.debug("invoke onTaskAdded on listener "+listener);
				listener.onTaskAdded(event);
			}catch(Exception e){
				LogWrapper.error(TaskManagerErrors.FAILED_TO_INVOKE_TASK_ADDED_LISTENER.getErrorCode(), listener);
				LogWrapper.error(e);
			}			
		}
	}
	
	/**
	 * For each audit listener, one audit action is built: a fresh parameter map is filled with the
	 * default task properties, the listener gets the map through the method matching the action
	 * type, and then every entry is copied into an Action named after the type's auditing point.
	 * With two listeners, two actions are audited.
	 */
	private void fireTaskAuditAction(AgentTask task,TaskAuditActionType type){
		LogWrapper.debug("fire task added audit action with type "+type.toString());
		
		for(TaskAuditListener listener : taskAuditListeners){
			try{
				LogWrapper.debug("invoke addAuditActionParameters on listener "+listener);
				// A new map per listener keeps one listener's additions out of the next listener's
				// action.
				Map<String,String>parameters = getDefaultTaskProperties(task,type);
				switch(type){
					case ADD:
						listener.auditTaskAdded(task,parameters);
						break;
					case UPDATE:
						listener.auditTaskUpdated(task,parameters);
						break;
					case DELETE:
						listener.auditTaskDeleted(task, parameters);
						break;
		
				}
				
				// The parameters are copied after the listener call, so entries the listener added
				// end up in the audited action.
				Action action = auditingManager.getAuditApplication().addAction(type.getAuditingPoint().getPointName());
				for (Entry<String, String> entry : parameters.entrySet()) {
					action.addActionParam(entry.getKey(), entry.getValue());
				}
				
				auditingManager.audit(action);
			}catch(Exception e){
				LogWrapper.error(TaskManagerErrors.FAILED_TO_INVOKE_TASK_AUDIT_LISTENER.getErrorCode(), listener);
				LogWrapper.error(e);
			}			
		}
	}
	
	/**
	 * Base keys are description, id, AgentName and status; ADD and UPDATE also add each task data
	 * entry by name, while DELETE keeps only the base keys. A task data entry named "status"
	 * replaces the base status value, since put overwrites.
	 */
	private Map<String, String> getDefaultTaskProperties(AgentTask task, TaskAuditActionType type) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("description", task.getDescription());
		parameters.put("id", task.getId().toString());
		parameters.put("AgentName", task.getAgentName());
		// The stored status is turned into a TaskStatus through valueOf, so it must match a
		// constant name; otherwise valueOf throws and the caller's catch logs it.
		parameters.put("status", TaskStatus.valueOf(task.getStatus()).toString());
		switch (type) {
		case ADD:
		case UPDATE:
			Set<AgentTaskData> taskData = task.getTaskData();
			for (AgentTaskData agentTaskData : taskData) {
				parameters.put(agentTaskData.getName(), agentTaskData.getValue());
			}
			break;
		}
		
		return parameters;
	}

	private void stopReminderScheduler(Long taskId){
		stopScheduler(REMINDER_TRIGGER_NAME_PREFIX + taskId);
	}
	private void stopDueScheduler(Long taskId){
		stopScheduler(DUE_TRIGGER_NAME_PREFIX+taskId);
	}	
	private void stopEscalateScheduler(Long taskId){
		stopScheduler(ESCALATE_TRIGGER_NAME_PREFIX+taskId);
	}	
	/**
	 * The trigger is unscheduled only if it exists, so stopping a task without that trigger does
	 * nothing; a SchedulerException is logged and not thrown, so callers go on.
	 */
	private void stopScheduler(String triggerName){
		LogWrapper.debug("stoping trigger: "+triggerName);
		TriggerKey triggerKey = TriggerKey.triggerKey(triggerName);
		Scheduler scheduler = (Scheduler)applicationContext.getBean("scheduler");
		try {
			Trigger trigger = scheduler.getTrigger(triggerKey);
			if(trigger!=null){
				scheduler.unscheduleJob(triggerKey);
			}
		} catch (SchedulerException e) {
			LogWrapper.error(TaskManagerErrors.FAILED_TO_STOP_TRIGGER.getErrorCode(), triggerName);
			LogWrapper.error(e);
		}
		
	}
	

	public void addListener(TaskBecameDueListener listener) {
		this.taskBecameDueListeners.add(listener);
	}

	public void addListener(TaskAddedListener listener) {
		this.taskAddedListeners.add(listener);
	}

	public void removeListener(TaskBecameDueListener listener) {
		this.taskBecameDueListeners.remove(listener);
	}

	public void removeListener(TaskAddedListener listener) {
		this.taskAddedListeners.remove(listener);
	}

	/**
	 * Listeners run first, each in its own try block; then the due trigger is removed under its
	 * per-task key.
	 */
	public void notifyOnDueTask(AgentTask agentTask) {
		LogWrapper.debug("notify on due task for "+agentTask.getAgentName()+" task id: "+agentTask.getId());
		TaskDueEvent event = new TaskEventImpl(agentTask);
		for(TaskBecameDueListener listener:taskBecameDueListeners){
			try{
				LogWrapper.debug("invoke onTaskBecameDue on listener "+listener);
				listener.onTaskBecameDue(event);
			}catch(Exception e){
				LogWrapper.error(TaskManagerErrors.FAILED_TO_INVOKE_TASK_BECAME_DUE_LISTENER.getErrorCode(),listener);
				LogWrapper.error(e);
			}
		}
		
		stopDueScheduler(agentTask.getId());
		// Register for escalation
		if(agentTask.isEscalate() && !agentTask.isCompleted()){
			registerTaskForEscalation(agentTask);
		}
	}

	public Collection<CommonUser> getAgentTeamMembers(String agentName) {

		// A null name means the agent currently known to the CTI manager.
		if (agentName == null) {
			agentName = getAgentName();
		}
		
		return teamMembersProvider.getAgentTeamMembers(agentName);
	}

	/**
	 * TEAM mode collects the names of the agent's team members into a set, so duplicate names load
	 * once; any other mode uses just the given agent. Tasks of each agent are loaded with the
	 * daysToShowDueTasks window, optionally filtered by status, and then given client-side due
	 * milliseconds.
	 */
	public List<AgentTask> loadAgentTasks(String agentName,Set<TaskStatus>filterByStatus,String agentGMTOffset,TasksViewMode tasksViewMode) {
		Collection<String> agents = new HashSet<String>();
		if(TasksViewMode.TEAM==tasksViewMode){
				Collection<CommonUser> agentTeamMembers = getAgentTeamMembers(agentName);
				for (CommonUser commonUser : agentTeamMembers) {
					agents.add(commonUser.getName());
				}
		}else{
			agents.add(agentName);
		}
			
			List<AgentTask> tasks = new LinkedList<AgentTask>();
			for (String agent : agents) {
				LogWrapper.debug("load agent tasks for "+agent);
				List<AgentTask>loadAgentTasks = taskManagerDAO.loadAgentTasks(agent, daysToShowDueTasks);
				tasks.addAll(loadAgentTasks);
			}
			
			
			// A null filter keeps every task; an empty set removes all of them. E.g. with filter
			// {OPEN}, a task whose status converts to another constant is dropped.
			if(filterByStatus!=null){
				LogWrapper.debug("filering by status");
				List<AgentTask> filteredList = new ArrayList<AgentTask>();
				for (AgentTask agentTask : tasks) {
					if(filterByStatus.contains(TaskStatus.valueOf(agentTask.getStatus()))){
						filteredList.add(agentTask);
					}
				}
				
				tasks = filteredList;
			}

		
				
		//set timezone offset
		for (AgentTask agentTask : tasks) {
			if(TasksViewMode.TEAM==tasksViewMode && agentTask.getAgentName().equals(getAgentName())){ // register a reminder only if it is this agent that loads its own team task list
				// Registering again for a task that already has a reminder trigger reschedules it
				// under the same key, so reloading the list adds no duplicate reminders.
				registerAgentReminder(agentTask);
			}
			// Reminder registration above works from the stored GMT dueDate, before this call sets
			// the due milliseconds.
			normalizeTaskFromGMT(agentTask, agentGMTOffset);
			
		}
		return tasks;
	}
	
	/**
	 * Personal view without status filtering.
	 */
	public List<AgentTask> loadAgentTasks(String agentName,String gmtOffset){
	
		return this.loadAgentTasks(agentName, null, gmtOffset, TasksViewMode.PERSONAL);
		
	}
	
	/**
	 * A reminder is scheduled only for a task that is not completed, whose due date is now or
	 * later and whose reminderInMinutes is above 0. The delay is due minus now minus the reminder,
	 * floored at 0: due in 30 minutes with a 10-minute reminder gives 20 minutes (1,200,000 ms),
	 * while a 45-minute reminder gives max(0, -15 min) = 0 and fires at once.
	 */
	private void registerAgentReminder(AgentTask agentTask) {
		LogWrapper.debug("register agent reminder for "+agentTask);
		// "Now" goes through the same GMT representation as the stored due dates, so the two are
		// compared in the same frame.
		Date gmt = TimeZoneUtils.getGmtTimeRepresentation(new Date());
		long currentTimeMillis = gmt.getTime();
		LogWrapper.debug("curent time in gmt is "+gmt+ " and current  time in milli:"+gmt.getTime() );
		if (!agentTask.isCompleted()) {
			LogWrapper.debug("agent task is not completed, going to schedule a reminder and due");
			long dueDateMillis =agentTask.getDueDate().getTime();
			LogWrapper.debug("due time in gmt is "+agentTask.getDueDate()+" and due date in milli:"+dueDateMillis );
			// The long literals keep the arithmetic in long; 15 minutes gives 900,000 ms.
			long reminderMillis = agentTask.getReminderInMinutes()*60l*1000l;			
			LogWrapper.debug("reminder time in milliseconds "+reminderMillis);
			if ((dueDateMillis >= currentTimeMillis)) {	
				LogWrapper.debug("the due time is >= than curent time");
				if (reminderMillis>0) {
					long delay = Math.max(0,dueDateMillis-currentTimeMillis-reminderMillis);
					LogWrapper.debug("registering reminder scheduler, cuurrent time:"+currentTimeMillis+" delay:"+delay);					
					SimpleTrigger taskListenerTrigger = (SimpleTrigger)applicationContext.getBean("taskReminderTimerListenerTrigger");
					JobDetail taskListenerJob = (JobDetail)applicationContext.getBean("taskReminderTimerListener");
					try {
						schedule(taskListenerJob, taskListenerTrigger, agentTask , REMINDER_TRIGGER_NAME_PREFIX ,delay);				
					} catch (SchedulerException e) {
						LogWrapper.error(TaskManagerErrors.FAILED_TO_SCHEDULE_LISTENER.getErrorCode(), "raskReminderTimerListener",agentTask.getId());
						LogWrapper.error(e);
					}
				}
			}
		}
		
		
	}
		
	
	/**
	 * Schedules a due trigger for each future task the DAO returns; registerTaskBecameDue skips
	 * any whose due time has already passed by the time it runs.
	 */
	private void loadAgentFutureTasks(){
		Collection<AgentTask> futureTasks = this.taskManagerDAO.loadAllFutureTasks();
		LogWrapper.debug("registering all future tasks, total future tasks: "+futureTasks.size());
		for (AgentTask agentTask : futureTasks) {
			registerTaskBecameDue(agentTask);
		}
	}
	
	private void normalizeTaskFromGMT(AgentTask agentTask,String agentGMTOffset){
		Date dueClientTime = TimeZoneUtils.calculateGivenTimeAccordingToGMTOffset(agentTask.getDueDate(),agentGMTOffset, TimeZoneUtils.CONVERSION_OPTIONS.FROM_GMT);
		LogWrapper.debug("normalizing loaded task from gmt time:"+agentTask.getDueDate()+" to client time:"+dueClientTime);	
		// The due milliseconds come from the stored GMT due date shifted by the server's offset,
		// as computed below.
		agentTask.setDueDateMilliseconds(calculateMiliSecondForGivenGmtRepresentation(agentTask.getDueDate()));	
	}
	
	/**
	 * Adds the server zone's raw offset, plus its DST savings when the given date falls in
	 * daylight time. E.g. a raw offset of +2h in DST with 1h savings adds 10,800,000 ms to the GMT
	 * time.
	 */
	private long calculateMiliSecondForGivenGmtRepresentation(Date gmtDate){
		long gmtMilli = gmtDate.getTime();
		Calendar cal = GregorianCalendar.getInstance();
		long serverOffsetToGmt = cal.getTimeZone().getRawOffset();
		if (cal.getTimeZone().inDaylightTime(gmtDate)) {
			serverOffsetToGmt += cal.getTimeZone().getDSTSavings();
		}
		return (gmtMilli+serverOffsetToGmt);	
	}
	private void registerTaskBecameDue(AgentTask agentTask) {
		LogWrapper.debug("register task became due for "+agentTask);
		Date gmt = TimeZoneUtils.getGmtTimeRepresentation(new Date());
		long currentTimeMillis = gmt.getTime();	
		LogWrapper.debug("curent time in gmt is "+gmt+ " and curent time in milli:"+gmt.getTime() );
		long dueDateMillis = agentTask.getDueDate().getTime();
		LogWrapper.debug("due time in gmt is "+agentTask.getDueDate()+" and due time in milli:"+dueDateMillis );
		// A delay of exactly 0 (due now) still schedules; a negative delay, meaning the task is
		// already past due, schedules nothing.
		long delay = dueDateMillis-currentTimeMillis;
		if(delay >= 0){
			LogWrapper.debug("registering due task scheduler, cuurrent time:"+currentTimeMillis+" delay:"+delay);			
			SimpleTrigger taskListenerTrigger = (SimpleTrigger)applicationContext.getBean("taskDueTimerListenerTrigger");
			JobDetail taskListenerJob = (JobDetail)applicationContext.getBean("taskDueTimerListener");
			try {
				schedule(taskListenerJob, taskListenerTrigger, agentTask , DUE_TRIGGER_NAME_PREFIX ,delay);				
			} catch (SchedulerException e) {
				LogWrapper.error(TaskManagerErrors.FAILED_TO_SCHEDULE_LISTENER.getErrorCode(), "TaskDueTimerListener",agentTask.getId());
				LogWrapper.error(e);
			}
		}
		
	}
	
	/**
	 * The trigger is 'cloned' here in order to provide separate data to each trigger.
	 * @param job - a job. 
	 * @param trigger - a trigger.
	 * @param agentTask - the agent task.
	 * @param triggerNamePerix - the trigger name prefix.
	 * @param delay - the delay.
	 * @throws SchedulerException
	 */
	@SuppressWarnings("unchecked")
	private void schedule(JobDetail job, SimpleTrigger trigger, AgentTask agentTask,String triggerNamePerix, long delay) throws SchedulerException{
		// One key per trigger kind and task, so scheduling the same kind again for a task replaces
		// its trigger rather than adding another.
		TriggerKey triggerKey = TriggerKey.triggerKey(triggerNamePerix + agentTask.getId());
		//clone the trigger under a per-task key in order to avoid scheduling of the same trigger.
		//Otherwise different tasks will share the same jobDataMap of the trigger.
		TriggerBuilder<SimpleTrigger> triggerBuilder = trigger.getTriggerBuilder();
		// The builder starts from the prototype bean's settings, including its job reference;
		// simpleSchedule() with no repeat makes the trigger fire once. The delay is a difference
		// of two times in the same frame, so adding it to the system clock gives the right firing
		// moment.
		SimpleTrigger updatedTrigger = triggerBuilder.withIdentity(triggerKey).withSchedule(SimpleScheduleBuilder.simpleSchedule())
		.startAt(new Date(System.currentTimeMillis() + delay)).build();
		
		// Only the task id goes into the job data map, so the job works from the id and not from
		// this task object.
		updatedTrigger.getJobDataMap().put("agentTask", agentTask.getId());
		
		// Three cases: an existing trigger under this key is replaced; a job already stored gets
		// just the new trigger; otherwise job and trigger are stored together. scheduleJob(job,
		// trigger) would fail if the job was already stored.
		Scheduler scheduler = (Scheduler) applicationContext.getBean("scheduler");
		//If the trigger has already been scheduled, reschedule it
		if (scheduler.getTrigger(triggerKey) != null) {
			scheduler.rescheduleJob(triggerKey, updatedTrigger);
		}
		else if(scheduler.getJobDetail(job.getKey()) != null) {
			scheduler.scheduleJob(updatedTrigger);
		}
		else {
			scheduler.scheduleJob(job, updatedTrigger);
		}
		LogWrapper.debug("TaskManagerImpl.schedule - trigger '"+ triggerKey + "' has been scheduled");
	}
	

		
	/**
	 * A setting that cannot be read falls back to the default. Any other exception in the try block
	 * skips the steps after it, adding the audit listener and registering future tasks. The due
	 * handler is added in every case.
	 */
	public void init() {
		LogWrapper.debug("initializing the task manager");
		try {
			// The publisher is created first; if this throws, the outer catch skips the audit
			// listener and the future-task registration, as stated above.
			this.pushPublisher = new PushPublisher(new InitialContext());
			try {
				daysToShowDueTasks=settingsDao.getIntSetting("daysToShowDueTasks",TaskManagerSetting.class.getName());
			} catch (Exception e) {
				daysToShowDueTasks = DAYS_TO_SHOW_DUE_TASKS;
				LogWrapper.warn("failed to load DAYS_TO_SHOW_DUE_TASKS from the db, using the default "+DAYS_TO_SHOW_DUE_TASKS, e);
			}
			// Audit events fired before this line reach only listeners added through addListener.
			this.taskAuditListeners.add(this.taskAuditListener);
			loadAgentFutureTasks();
		} catch (Exception e) {
			daysToShowDueTasks = DAYS_TO_SHOW_DUE_TASKS;
			LogWrapper.warn("failed to load DAYS_TO_SHOW_DUE_TASKS from the db, using the default "+DAYS_TO_SHOW_DUE_TASKS, e);
		}
		// Outside the try, so the due handler is a due listener even when the steps above fail.
		this.taskBecameDueListeners.add(taskBecameDueHandler);
	}

	public AgentTask loadAgentTask(Long taskId) {
		AgentTask agentTask = taskManagerDAO.loadAgentTask(taskId);
		if(agentTask!=null){
			agentTask.setDueDate(agentTask.getDueDate());
		}
		return agentTask;
	}

	/**
	 * Each entry is added with override set to true, replacing an existing value under the same
	 * key, and the whole task data is then saved through the DAO.
	 */
	public void updateTaskData(AgentTask agentTask, Map<String, String> taskData) {
		Set<Entry<String, String>> entrySet = taskData.entrySet();
		for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
			Entry<String, String> entry = (Entry<String, String>) iterator.next();
			agentTask.addAttachedData(entry.getKey(), entry.getValue(),true);
		}
		taskManagerDAO.updateTaskData(agentTask);		
	}

	public void updateTask(AgentTask agentTask, String agentGMTOffset) {
		
		// The offset is appended to "GMT", e.g. "+02:00" gives "GMT+02:00"; TimeZone.getTimeZone
		// returns plain GMT for an id it cannot parse.
		TimeZone clientTz = TimeZone.getTimeZone("GMT"+agentGMTOffset); 
		normalizeTaskTimeToGMT(agentTask,clientTz);
		
		LogWrapper.debug("updating task with id: " + agentTask.getId());
		LogWrapper.debug("task details: " + "Id=" + agentTask.getId() + " agent=" + agentTask.getAgentName() + " date=" + agentTask.getDueDate() + " reminder=" + agentTask.getReminderStringKey() + " status=" + agentTask.getStatusStringKey());
		AgentTask updatedTask = taskManagerDAO.update(agentTask);
		// All three triggers are stopped before reminder and due are scheduled again from the new
		// due date; the escalation trigger is not scheduled again here.
		stopAllSchedulers(updatedTask.getId());
		registerAgentReminder(updatedTask);
		registerTaskBecameDue(updatedTask);
		
		if(auditingManager.getConfiguration().isAuditingPointEnabled(AuditingConstants.AuditingPoint.UPDATE_TASK)){
			fireTaskAuditAction(agentTask, TaskAuditActionType.UPDATE);			
		}
		
		publishMessage(agentTask.getAgentName(), "TASK_UPDATED", agentTask.getId());
	}

	/**
	 * Takes comma-separated ids such as "12,15,x": "x" fails to parse and is logged and skipped,
	 * while 12 and 15 are removed. Entries must carry no spaces, since Long.valueOf(" 15") also
	 * fails to parse.
	 */
	public void removeTasks(String tasksList) {
		LogWrapper.debug("removing tasks with ids: " + tasksList);
		
		if (tasksList != null && tasksList.trim().length() > 0) {
			String[] stringIds = tasksList.split(",");
			
			List<Long> ids = new ArrayList<Long>(stringIds.length);
			for (int i = 0; i < stringIds.length; i++) {
				try {
					// The id is added to the removal list right after parsing, so a later failure
					// in stopping triggers or auditing does not keep the task from being removed.
					Long taskId = Long.valueOf(stringIds[i]);
					ids.add(taskId);
					stopAllSchedulers(taskId);
					// The task is loaded before the batch removal at the end so its data is still
					// there for the delete audit.
					AgentTask loadAgentTask = loadAgentTask(taskId);
					if(loadAgentTask!=null){
						if(auditingManager.getConfiguration().isAuditingPointEnabled(AuditingConstants.AuditingPoint.DELETE_TASK)){
							fireTaskAuditAction(loadAgentTask, TaskAuditActionType.DELETE);
						}
					}
				} catch (Exception e) {
					LogWrapper.error("failed to parse task with string id '" + stringIds[i] + "'", e);
				}

			}

			taskManagerDAO.removeTasks(ids);
		}
	}

	/**
	 * Removes the reminder trigger once the reminder has been handled.
	 */
	public void afterTaskReminder(Long taskId) {
		stopReminderScheduler(taskId);
	}

	public String getAgentName() {
		return ctiManager.getAgentInformation().getName();
	}

	public String getLocalizedString(String key) {
		return globalAppHandler.getGlobalApp().getLocaleManager().getApplicationLocalizationValue(key);
	}

	public void setTaskManagerDAO(TaskManagerDAO taskManagerDAO) {
		this.taskManagerDAO = taskManagerDAO;
	}	
	
	public void setTaskBecameDueHandler(TaskBecameDueHandler taskBecameDueHandler) {
		this.taskBecameDueHandler = taskBecameDueHandler;
	}

	public void setGlobalAppHandler(GlobalAppHandler globalAppHandler) {
		this.globalAppHandler = globalAppHandler;
	}

	public void deleteTask(Long taskId) {
		// The push message is sent only when the task existed; its owner is read from the stored
		// task.
		AgentTask task = taskManagerDAO.loadAgentTask(taskId);
		internalDeleteTask(task);
		if (task != null) {
			publishMessage(
					task.getAgentName(),
					"TASK_DELETED",
					taskId);
		}
	}

	/**
	 * Removes the task from storage and then stops its three triggers, keyed by its id.
	 */
	private void internalDeleteTask(AgentTask task) {
		if (task != null) {
			List<Long> taskList = new ArrayList<Long>(1);
			taskList.add(task.getId());
			taskManagerDAO.removeTasks(taskList);
			stopAllSchedulers(task.getId());
		}
		
		if(auditingManager.getConfiguration().isAuditingPointEnabled(AuditingConstants.AuditingPoint.DELETE_TASK)){			
			fireTaskAuditAction(task, TaskAuditActionType.DELETE);
		}
		
	}

	/**
	 * Re-registers reminders for the current agent's tasks in the window, then due triggers for
	 * every future task.
	 */
	public void failoverRecovery(HttpServletRequest httpServletRequest, HttpServletResponse response) {
		List<AgentTask> tasks=taskManagerDAO.loadAgentTasks(getAgentName(), daysToShowDueTasks);
		for (AgentTask agentTask : tasks) {
			registerAgentReminder(agentTask);
		}
		loadAgentFutureTasks();
	}

	/**
	 * The channel is "agent_" plus the agent name, e.g. "agent_a1"; any failure is logged and not
	 * thrown, so callers go on.
	 */
	public void publishMessage(PushPublisher publisher, String agentName, String pushMsgKey, Long taskId) {
		try {
			LogWrapper.debug("Publishing a message to agent " + agentName + " with key: " + pushMsgKey);
			publisher.publishMessage("agent_" + agentName, pushMsgKey, taskId);
		} catch (Exception e) {
			LogWrapper.error(TaskManagerErrors.FAILED_TO_PUBLISH_A_MESSAGE.getErrorCode(), agentName);
			LogWrapper.error(e);
		}
	}

	public void publishMessage(String agentName, String pushMsgKey, Long taskId) {
		// Serializes use of the shared publisher; synchronizing on a null pushPublisher throws, so
		// init must have run first.
		synchronized (pushPublisher) {
			publishMessage(pushPublisher, agentName, pushMsgKey, taskId);
		}
	}

	/**
	 * Stops the triggers for the agent's tasks in the window but leaves the tasks themselves
	 * stored.
	 */
	public void clean(String agentName) {
		List<AgentTask> tasks = taskManagerDAO.loadAgentTasks(agentName, daysToShowDueTasks);
		for (AgentTask agentTask : tasks) {
			Long taskId = agentTask.getId();
			stopAllSchedulers(taskId);
		}
	}
	
	public void stopAccumulating() {
		try {
			this.pushPublisher.stopAccumulating();
		} catch (Exception e) {
			LogWrapper.warn("Failed to invoke TaskManagerImpl.stopAccumulating()", e);
		}
	}





	/**
	 * Overrides existing attached data keys by default.
	 */
	@Transactional(rollbackFor=TaskReassignmentException.class)
	public Long reassignTaskInternalToRole(Long taskId, String role, Map<String, String> attachedData)
			throws TaskReassignmentException {
		return reassignTaskInternalToRole(taskId, role, attachedData, true);
	}
	
	/**
	 * Loads the task, picks a user holding the role other than the current owner, and reassigns to
	 * that user. A missing task or user throws TaskReassignmentException, which by the rollbackFor
	 * setting rolls back the transaction.
	 */
	@Transactional(rollbackFor=TaskReassignmentException.class)
	public Long reassignTaskInternalToRole(Long taskId, String role, Map<String, String> attachedData, boolean overrideExistingAttachedDataKey)
			throws TaskReassignmentException {
		
		LogWrapper.debug("reassigning task with id='"+taskId+"' to role: "+role);
		
		AgentTask agentTask=loadAgentTask(taskId);
		if (agentTask == null) {
			throw new TaskReassignmentException("A task with id '"+taskId+"' does not exist");
		}
		
		Set<String> excluseUsers = new HashSet<String>();
		excluseUsers.add(agentTask.getAgentName());
		
		User user=rapDao.getUserByRole(role, excluseUsers);
		if (user == null) {
			LogWrapper.error(TaskManagerErrors.NO_USERS_FOR_ROLE.getErrorCode(), role);
			throw new TaskReassignmentException("Could not find a user for role '" + role + "'");
		}
		return reassignTaskInternal(agentTask, user.getName(), attachedData, overrideExistingAttachedDataKey);
	}

	@Transactional(rollbackFor=TaskReassignmentException.class)
	public Long reassignTaskInternalToUser(Long taskId, String username, Map<String, String> attachedData)
			throws TaskReassignmentException {
		return reassignTaskInternalToUser(taskId, username, attachedData, true);
	}
	
	/**
	 * Checks the task exists and the user is known to the users manager before reassigning; either
	 * failure throws and rolls back.
	 */
	@Transactional(rollbackFor=TaskReassignmentException.class)
	public Long reassignTaskInternalToUser(Long taskId, String username, Map<String, String> attachedData, boolean overrideExistingAttachedDataKey)
			throws TaskReassignmentException {
		LogWrapper.debug("reassigning task with id '"+taskId+"' to user: "+username);
		
		AgentTask agentTask=loadAgentTask(taskId);
		if (agentTask == null) {
			throw new TaskReassignmentException("A task with id '"+taskId+"' does not exist");
		}

		if (!usersManager.isUserExists(username)) {
			LogWrapper.error(TaskManagerErrors.USER_DOES_NOT_EXIST.getErrorCode(), username);
			throw new TaskReassignmentException("No such user: " + username);
		}

		return reassignTaskInternal(agentTask, username, attachedData, overrideExistingAttachedDataKey);
	}

	/**
	 * Skips the reassignment note that reassignTaskInternal adds, and always overrides existing
	 * keys.
	 */
	private Long reassignTaskFromEscalate(AgentTask agentTask, String username, Map<String, String> attachedData)
			throws TaskReassignmentException {
		return doReassign(agentTask, username, attachedData,true);
	}
		
	/**
	 * Adds a note to the attached data, always overriding: the key is the localized text formatted
	 * with the current date and time, and the value names the previous owner's display name, both
	 * in the receiving agent's locale.
	 */
	private Long reassignTaskInternal(AgentTask agentTask, String username, Map<String, String> attachedData, boolean overrideExistingAttachedDataKey)
			throws TaskReassignmentException {
		CommonUser originateUser = usersManager.getUser(agentTask.getAgentName());	
		LogWrapper.debug("reassignTaskInternal from "+originateUser.getName()+" and display name: "+ originateUser.getDisplayName());
		String key = localeBean.getLocalizationValueByAgent(TASK_REASSIGNED_KEY, username);
		key = MessageFormat.format(key, DateFormat.getDateTimeInstance().format(new Date()));
		String value = localeBean.getLocalizationValueByAgent(TASK_REASSIGNED_VALUE, username);
		value = MessageFormat.format(value, originateUser.getDisplayName());			
		agentTask.addAttachedData(key, value, true);	
		
		return doReassign(agentTask, username, attachedData,overrideExistingAttachedDataKey);
	}

	/**
	 * Merges the extra attached data, hands the task to the new user, deletes the stored task and
	 * adds a duplicate; the new task id is returned. Any failure during delete or add is wrapped
	 * in TaskReassignmentException.
	 */
	@Transactional(rollbackFor=TaskReassignmentException.class)
	private Long doReassign(AgentTask agentTask, String username, Map<String, String> attachedData, boolean overrideExistingAttachedDataKey)
			throws TaskReassignmentException {
		if (attachedData !=null) {
			Set<Entry<String, String>> entrySet = attachedData.entrySet();
			for ( Entry<String, String> entry : entrySet) {
				agentTask.addAttachedData(entry.getKey(), entry.getValue(),overrideExistingAttachedDataKey);
			}
		}
		agentTask.setAgentName(username);
		try {
			deleteTask(agentTask.getId());
			agentTask = agentTask.duplicate();
			Long id = null;
			// A zone with zero offset is passed rather than null, so normalizeTaskTimeToGMT takes
			// its zone branch; the duplicate is stored, scheduled and announced as a new task.
			id = addTask(agentTask,new SimpleTimeZone(0, "id"),null);

			return id;
		} catch (Exception e) {
			throw new TaskReassignmentException(e);
		}
		
	}
	
	/**
	 * Register the task for escalation. The method is used internally,
	 * when the task became due and the escalate flag is on.
	 * @param agentTask - the task to register.
	 */
	private void registerTaskForEscalation(AgentTask agentTask) {
		LogWrapper.debug("Registering task " + agentTask.getId() + " for escalation");
		SimpleTrigger trigger = (SimpleTrigger) applicationContext.getBean("taskEscalateTimerListenerTrigger");
		JobDetail jobDetail = (JobDetail) applicationContext.getBean("taskEscalateTimerListener");
		
		try {
			// The escalation time in minutes becomes milliseconds, floored at 0; 15 minutes gives
			// 900,000 ms.
			long delay = Math.max(0, agentTask.getEscalateTime() * 60 * 1000);
			LogWrapper.debug("Escalation delay=" + delay);
			schedule(jobDetail, trigger, agentTask, ESCALATE_TRIGGER_NAME_PREFIX, delay);
		} catch (SchedulerException e) {			
			LogWrapper.error(TaskManagerErrors.FAILED_TO_SCHEDULE_LISTENER.getErrorCode(), new Object[] {"TaskEscalateTimerListener",agentTask.getId()}, e);
		}
	}
	
	/**
	 * Escalate the task
	 * @param agentTask - the task to escalate
	 */
	@Transactional
	public void escalate(AgentTask agentTask) {
		// Completed tasks are left as they are. A named recipient user must exist or the exception
		// below is caught and rolls back; with no user, a user holding the recipient role other
		// than the owner is looked up. If neither yields a user, nothing is reassigned.
		try{
			LogWrapper.debug("Escalating task with id " + agentTask.getId());
			if(agentTask.isCompleted()){
				LogWrapper.debug("Task with id " + agentTask.getId() + " is completed, no need to escalate");
				return;
			}
			String username = agentTask.getEscalateRecipientUser();
			LogWrapper.debug("EscalateRecipientUser: " + username);
			if(username == null){
				LogWrapper.debug("No user was specified for escalation");
				String role = agentTask.getEscalateRecipientRole();
				LogWrapper.debug("EscalateRecipientRole: " + role);
				if (role != null) {
					Set<String> excluseUsers = new HashSet<String>();
					excluseUsers.add(agentTask.getAgentName());
					User user = rapDao.getUserByRole(role, excluseUsers);
					LogWrapper.debug("Could not find a user for role '" + role + "'");
					if (user != null) {
						username = user.getName();
					}
				}else{
					LogWrapper.error(TaskManagerErrors.NO_USER_OR_ROLE_FOR_ESCALATION.getErrorCode());					
				}
			} else if (!usersManager.isUserExists(username)) {
				LogWrapper.error(TaskManagerErrors.USER_DOES_NOT_EXIST.getErrorCode(), username);
				throw new TaskReassignmentException("No such user: " + username);
			}
			
			if(username != null){
				Map<String, String> attachedData = new HashMap<String, String>();
				
				String key = localeBean.getLocalizationValueByAgent(TASK_ESCALATED_KEY, username);
				key = MessageFormat.format(key, new Date());
				String value = localeBean.getLocalizationValueByAgent(TASK_ESCALATED_VALUE, username);
				CommonUser originateUser = usersManager.getUser(agentTask.getAgentName());
				LogWrapper.debug("escalating from "+originateUser.getName()+" and display name: "+ originateUser.getDisplayName());
				value = MessageFormat.format(value, originateUser.getDisplayName());
				attachedData.put(key, value);
				// The flag is cleared before the reassignment, so the task passed on carries
				// false, and notifyOnDueTask registers escalation only when the flag is set.
				agentTask.setEscalate(false); 
				reassignTaskFromEscalate(agentTask, username, attachedData);
			}
		}catch (Exception e) {
			LogWrapper.error(TaskManagerErrors.FAILED_TO_ESCALATE_TASK.getErrorCode(), agentTask.getId());
			LogWrapper.error(e);
			// Errors are not rethrown; the current transaction is marked rollback-only, which
			// requires an active transaction.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
		}
	}

	/**
	 * Removes the task locally (storage, triggers, audit), then gives it to the BPM manager under
	 * the new user; a false result throws and rolls back. The push message goes to the original
	 * owner, whose name was saved before the change.
	 */
	@Transactional(rollbackFor=TaskReassignmentException.class)
	public void reassignTaskExternal(Long taskId,String username) throws TaskReassignmentException{
		
		AgentTask agentTask=loadAgentTask(taskId);
		if (agentTask == null) {
			throw new TaskReassignmentException("A task with id '"+taskId+"' does not exist");
		}
		
		String agentName = agentTask.getAgentName();
		internalDeleteTask(agentTask);
		
		agentTask.setAgentName(username);
		boolean addTask = bmpManager.addTask(agentTask);
		
		if(!addTask){
			throw new TaskReassignmentException("Failed to add task on BPM");
		}
		
		publishMessage(
				agentName,
				"TASK_DELETED",
				taskId);
		
	}
	
	/**
	 * Stops the due, reminder and escalation triggers of one task; each stop ignores a trigger
	 * that does not exist.
	 */
	private void stopAllSchedulers(Long taskId) {
		stopDueScheduler(taskId);
		stopReminderScheduler(taskId);
		stopEscalateScheduler(taskId);
	}

	public void setRapDao(RapDao rapDao) {
		this.rapDao = rapDao;
	}

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext=applicationContext;
		
	}

	public void setLocaleBean(LocaleBean localeBean) {
		this.localeBean = localeBean;
	}

	public void setBmpManager(BPMManager bmpManager) {
		this.bmpManager = bmpManager;
	}

	public void setUsersManager(UsersManager usersManager) {
		this.usersManager = usersManager;
	}

	public void setSettingsDao(SettingsDao settingsDao) {
		this.settingsDao = settingsDao;
	}

	public void setAuditingManager(ApplicationAuditingManager auditingManager) {
		this.auditingManager = auditingManager;
	}

	public void addListener(TaskAuditListener listener) {
		this.taskAuditListeners.add(listener);
		
	}

	public void removeListener(TaskAuditListener listener) {
		this.taskAuditListeners.remove(listener);
		
	}

	public void setTaskAuditListener(TaskAuditListener taskAuditListener) {
		this.taskAuditListener = taskAuditListener;
	}

	public void setTeamMembersProvider(TeamMembersProvider teamMembersProvider) {
		this.teamMembersProvider = teamMembersProvider;
	}
	
	/**
	 * Passes no extra attached data and disables overriding, so extra entries cannot replace
	 * existing keys; only the reassignment note is added.
	 */
	@Transactional(rollbackFor=TaskReassignmentException.class)
	public Long reassignTaskBySupervisor(Long taskId, String username) throws TaskReassignmentException {
		return reassignTaskInternalToUser(taskId, username, null, false);
	}

}
