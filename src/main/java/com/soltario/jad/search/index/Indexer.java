/*
 * Runs full re-indexing of a project's search directories, schedules it with Quartz and records
 * its status through IndexInfoDao. init makes sure a stored IndexInfo exists, and registers the
 * daily cron job when the stored flag asks for it. indexDirectories replaces "*" project ids with
 * this project, then, under indexLock, marks the status as in progress. It loads every directory
 * through luceneTemplate and finally writes a completion or failure status. updateIndexInfo
 * compares new settings with the stored record and schedules, unschedules or reschedules before
 * saving. Job and trigger keys are built from projectId, and on-demand keys add a timestamp; the
 * Quartz job and trigger objects are injected as templates through setters.
 */
package com.soltario.jad.search.index;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.search.SearchErrors;
import com.soltario.jad.search.entities.IndexInfo;
import com.soltario.jad.search.entities.WorkspaceDocumentsDirectory;
import com.soltario.jad.search.interfaces.IndexInfoDao;
import com.soltario.jad.search.interfaces.SearchDirectoriesProvider;
import com.soltario.lucene.DocumentsDirectory;
import com.soltario.lucene.LuceneTemplate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.springframework.transaction.annotation.Transactional;

public class Indexer {

	/**
	 * Base names for the Quartz keys; "_" plus the projectId is appended, so each project gets its
	 * own job and trigger.
	 */
	private static final String INDEXING_TRIGGER = "indexingTrigger";
	private static final String INDEXING_LISTENER = "indexingListener";
	
	/**
	 * Defaults for a new record: index time 00:00, which buildCronExpression turns into daily at
	 * midnight, and scheduling off.
	 */
	private final static String DEFAULT_INDEXING_HOURS = "00";
	private final static String DEFAULT_INDEXING_MINUTES = "00";
	private final static boolean SHOULD_SCHEDULE_BY_DEFAULT = false;

	private LuceneTemplate luceneTemplate;
	private SearchDirectoriesProvider searchDirectoriesProvider;
	private Scheduler scheduler;
	private CronTrigger indexingTrigger;
	private SimpleTrigger indexingOnDemandTrigger;
	private JobDetail indexingListener;
	private JobDetail indexingOnDemandListener;
	private String projectId;
	
	/**
	 * Serializes indexDirectories calls on this instance. The stored status check inside the lock
	 * also skips a run while the record reads in progress.
	 */
	private Object indexLock = new Object();

	private IndexInfoDao indexInfoDao;
	/**
	 * SimpleDateFormat is not thread-safe; here it is only used inside the indexLock block, so one
	 * thread at a time formats with it.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy HH:mm");

	/**
	 * INDEX_STATUS_IN_PROGRESS is compared by equals to decide whether to skip a run. A finished
	 * run stores the prefix plus the time in dd-MM-yy HH:mm form, with the suffix added only when
	 * indexing failed.
	 */
	public final static String INDEX_STATUS_IN_PROGRESS = "Indexing is currently in progress.";
	public final static String INDEX_STATUS_NEVER = "Indexing has not yet been performed.";
	public final static String INDEX_STATUS_LAST_TIME_PREFIX = "Last indexing occurred on ";
	public final static String INDEX_STATUS_LAST_TIME_SUFFIX = " but failed.";
	
	public void setIndexInfoDao(IndexInfoDao indexInfoDao) {
		this.indexInfoDao = indexInfoDao;
	}
	
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setIndexingTrigger(CronTrigger indexingTrigger) {
		this.indexingTrigger = indexingTrigger;
	}

	public void setIndexingListener(JobDetail indexingListener) {
		this.indexingListener = indexingListener;
	}
	
	public void setScheduler(Scheduler scheduler) {
		this.scheduler = scheduler;
	}

	/**
	 * Setters must run before this, because it reads indexInfoDao, projectId and, when scheduling,
	 * the scheduler and the job and trigger templates.
	 */
	public void init() {
		LogWrapper.debug("Initializing the Indexer.");
		
		IndexInfo indexInfo = indexInfoDao.getIndexInfo(projectId);
		// A new record is saved with scheduling off, so no job is registered on first start.
		if (indexInfo == null) {
			LogWrapper.debug("No index info was found for project " + projectId);
			indexInfo = new IndexInfo();
			indexInfo.setProjectId(projectId);
			indexInfo.setIndexStatus(INDEX_STATUS_NEVER);
			indexInfo.setShouldSchedule(SHOULD_SCHEDULE_BY_DEFAULT);
			indexInfo.setIndexTime(DEFAULT_INDEXING_HOURS + ":" + DEFAULT_INDEXING_MINUTES);
			indexInfoDao.addIndexInfo(indexInfo);
		} else {
			LogWrapper.debug("Index info was found for project " + projectId);
			if (indexInfo.isShouldSchedule()) {
				LogWrapper.debug("Index info was set to schedule the indexing job");
				scheduleIndexing (indexInfo);
			}
		}
	}

	public void indexAllSearchDirectories() {
		indexDirectories();
	}
	
	/**
	 * The directory objects returned by the provider are changed in place before they are handed
	 * to luceneTemplate.
	 */
	public void indexDirectories() {
		LogWrapper.debug("Indexer.indexDirectories()");
		
		List<? extends DocumentsDirectory> documentsDirectories = searchDirectoriesProvider.getDocumentsDirectories(projectId);
		for (DocumentsDirectory documentsDirectory : documentsDirectories) {
			if (documentsDirectory instanceof WorkspaceDocumentsDirectory) {
				WorkspaceDocumentsDirectory wsdd = (WorkspaceDocumentsDirectory)documentsDirectory;
				String id = wsdd.getProjectId();
				// A "*" project id marks a directory shared by all projects; it is given this
				// instance's projectId so indexing runs against the right project.
				if ("*".equals(id)) {
					wsdd.setProjectId(projectId);
				}
			}
		}
		LogWrapper.debug("Index directories: finished updating project id for :" + documentsDirectories.size() + " directories.");
		
		synchronized (indexLock) {
			long start = System.currentTimeMillis();
			LogWrapper.debug("Index directories: acquired lock, about to index all directories");
			String indexStatus = readIndexStatus();
			if (!INDEX_STATUS_IN_PROGRESS.equals(indexStatus)) {
				updateIndexStatus (INDEX_STATUS_IN_PROGRESS);
				boolean indexSucceed = false;
				// Any Exception is logged and swallowed, so callers never see indexing failures.
				// The finally block always replaces the in-progress status, and appends " but
				// failed." whenever loadAllDirectories did not return normally.
				try {
					luceneTemplate.loadAllDirectories(documentsDirectories);
					indexSucceed = true;
				} catch (Exception e) {
					LogWrapper.error(SearchErrors.INDEXING_FAILED.getErrorCode(), e.getMessage());
				} finally {
					long end = System.currentTimeMillis();
					long time = end - start;
					LogWrapper.debug("It took " + time + " to index all directories");
					
					// The status time is the end of the run, not its start.
					Date date = new Date (end);
					String now = dateFormat.format(date);
					indexStatus = INDEX_STATUS_LAST_TIME_PREFIX + now;

					if (!indexSucceed) {
						indexStatus += INDEX_STATUS_LAST_TIME_SUFFIX;
					}
					updateIndexStatus (indexStatus);
				} 
			} else {
				LogWrapper.warn("The indexing will not run since it is in progress now");
			}
		}
	}

	public void setSearchDirectoriesProvider(
			SearchDirectoriesProvider searchDirectoriesProvider) {
		this.searchDirectoriesProvider = searchDirectoriesProvider;
	}

	public void setLuceneTemplate(LuceneTemplate luceneTemplate) {
		this.luceneTemplate = luceneTemplate;
	}

	/**
	 * The stored record for projectId must already exist, because its id is copied onto the
	 * incoming object so the later DAO update targets that row.
	 */
	@Transactional
	public void updateIndexInfo(IndexInfo indexInfo) {
		LogWrapper.debug("Indexer.updateIndexInfo()");

		IndexInfo currentIndexInfo = indexInfoDao.getIndexInfo(projectId);
		
		indexInfo.setId(currentIndexInfo.getId());
		
		boolean currentShouldSchedule = currentIndexInfo.isShouldSchedule();
		LogWrapper.debug("Indexer.updateIndexInfo() current shouldSchedule = " + currentShouldSchedule);
		
		boolean newShouldSchedule = indexInfo.isShouldSchedule();
		LogWrapper.debug("Indexer.updateIndexInfo() new shouldSchedule = " + newShouldSchedule);

		String currentIndexTime = currentIndexInfo.getIndexTime();
		LogWrapper.debug("Indexer.updateIndexInfo() current indexing time = " + currentIndexTime);

		String newIndexTime = indexInfo.getIndexTime();
		LogWrapper.debug("Indexer.updateIndexInfo() new indexing time = " + newIndexTime);
		
		// When the flag changes, the job is only scheduled or only unscheduled. When the flag
		// stays on and only the time changes, the job is rescheduled. When the flag stays off, or
		// the time is unchanged, Quartz is left alone and only the record is saved.
		if (currentShouldSchedule != newShouldSchedule) {
			LogWrapper.debug("Indexer.updateIndexInfo() the flags are different");
			if (newShouldSchedule) {		// unscheduled -> scheduled
				LogWrapper.debug("Indexer.updateIndexInfo() if should be scheduled and was not scheduled, schedule");
				scheduleIndexing (indexInfo);
			} else {						// scheduled -> unscheduled
				LogWrapper.debug("Indexer.updateIndexInfo() f should not be scheduled and was scheduled - unschedule");
				unscheduleIndexing ();
			}
		} else {
			// Unscheduling first is required, because scheduleIndexing does nothing when a trigger
			// with the same key already exists, so the new time would otherwise be ignored.
			if (newShouldSchedule && !newIndexTime.equals(currentIndexTime)) {
				LogWrapper.debug("Indexer.updateIndexInfo() if was scheduled, need be scheduled now and the schedule time was changed - reschedule");
				LogWrapper.debug("Indexer.updateIndexInfo() unschedule");
				unscheduleIndexing ();
				LogWrapper.debug("Indexer.updateIndexInfo() and then schedule with the new time");
				try {
					scheduleIndexing (indexInfo);
				} catch (RuntimeException e) {
					scheduleIndexing (currentIndexInfo);
					throw e;
				}
			}
		}
		
		LogWrapper.debug("Indexer.updateIndexInfo() save the index info back to DB");
		indexInfoDao.updateIndexInfo(indexInfo);
	}

	/**
	 * For projectId "p1" this yields the trigger key "indexingTrigger_p1", shared by scheduling
	 * and unscheduling.
	 */
	private TriggerKey indexingTriggerName () {
		TriggerKey indexingTriggerName = TriggerKey.triggerKey(INDEXING_TRIGGER + "_" + projectId);
		LogWrapper.debug("Indexer indexingTriggerName = " + indexingTriggerName);
		return indexingTriggerName;
	}

	private JobKey indexingListenerName () {
		JobKey indexingListenerName = JobKey.jobKey(INDEXING_LISTENER + "_" + projectId);
		LogWrapper.debug("Indexer indexingListenerName = " + indexingListenerName);
		return indexingListenerName;
	}

	/**
	 * The millisecond timestamp gives each on-demand request its own job key, so repeated requests
	 * do not clash with each other or with the daily job.
	 */
	private JobKey indexingListenerNameOnDemand (long time) {
		JobKey indexingListenerName = JobKey.jobKey(INDEXING_LISTENER + "_" + projectId + "_" + time);
		LogWrapper.debug("Indexer indexingListenerNameOnDemand = " + indexingListenerName);
		return indexingListenerName;
	}
	
	private TriggerKey indexingTriggerNameOnDemand (long time) {
		TriggerKey indexingTriggerName = TriggerKey.triggerKey(INDEXING_TRIGGER + "_" + projectId + "_" + time);
		LogWrapper.debug("Indexer indexingTriggerNameOnDemand = " + indexingTriggerName);
		return indexingTriggerName;
	}

	
	
	/**
	 * A one-shot job and trigger are built from the injected on-demand templates and start
	 * immediately. The existence check only skips a second request made in the same millisecond,
	 * and scheduling failures are logged, not thrown.
	 */
	public void scheduleIndexingNow() {
		long now = System.currentTimeMillis();
		
		JobKey listenerNameOnDemand = indexingListenerNameOnDemand (now);
		JobBuilder jobBuilder = indexingOnDemandListener.getJobBuilder();
		JobDetail updatedIndexingOnDemandListener =  jobBuilder.withIdentity(listenerNameOnDemand).build();
		
		TriggerKey triggerNameOnDemand = indexingTriggerNameOnDemand(now);
		TriggerBuilder<SimpleTrigger> triggerBuilder = indexingOnDemandTrigger.getTriggerBuilder();
		SimpleTrigger updatedIndexingOnDemandTrigger = triggerBuilder.withIdentity(triggerNameOnDemand).withSchedule(SimpleScheduleBuilder.simpleSchedule()).forJob(listenerNameOnDemand).startNow().build();
		
		try {
			Trigger trigger = scheduler.getTrigger(triggerNameOnDemand);
			if (trigger == null) {
				LogWrapper.debug("scheduleIndexingNow was not scheduled, schedule now");
				scheduler.scheduleJob(updatedIndexingOnDemandListener, updatedIndexingOnDemandTrigger);
			}
		} catch (Exception e) {
			LogWrapper.error("Failed to schedule on demand indexing");
			LogWrapper.error(e);
		}
	}
	
	/**
	 * Removes only the daily cron trigger for this project. A trigger that does not exist is a
	 * no-op, and SchedulerException is logged as a warning, not rethrown.
	 */
	public void unscheduleIndexing () {
		LogWrapper.debug("Indexer.unscheduleIndexing()");
		TriggerKey indexingTriggerName;
		try {
			indexingTriggerName = indexingTriggerName();
			Trigger trigger;
			trigger = scheduler.getTrigger(indexingTriggerName);
			if (trigger != null) {
				LogWrapper.debug("Indexer.unscheduleIndexing() - the trigger was scheduled, so unschedule");
				scheduler.unscheduleJob(trigger.getKey());
			}
		} catch (SchedulerException e) {
			LogWrapper.warn("Failed to unschedule the indexing trigger");
		}
	}
	
	/**
	 * indexTime is expected as "HH:MM": "02:30" splits into hours "02" and minutes "30", giving "0
	 * 30 02 * * ?", daily at 02:30. Any value that does not split into exactly two parts, such as
	 * "0230", falls back to 00:00.
	 */
	public void scheduleIndexing (IndexInfo indexInfo) {
		String indexTime = indexInfo.getIndexTime();
		LogWrapper.debug("Indexer.scheduleIndexing() indexTime = " + indexTime);
		
		String [] split = indexTime.split(":");
		
		String hours = null, minutes = null;
		if (split != null && split.length == 2) {
			LogWrapper.debug("Indexer.scheduleIndexing() could split the indexTime");
			hours = split[0];
			minutes = split[1];
		} else {
			LogWrapper.debug("Indexer.scheduleIndexing() could not split the indexTime. Use the defaults.");
			hours = DEFAULT_INDEXING_HOURS;
			minutes = DEFAULT_INDEXING_MINUTES;
		}

		LogWrapper.debug("Indexer.scheduleIndexing() hours = " + hours);
		LogWrapper.debug("Indexer.scheduleIndexing() minutes = " + minutes);
		
		String cronExpression = buildCronExpression (hours, minutes);
		LogWrapper.debug("Indexer.scheduleIndexing() cronExpression = " + cronExpression);
		
		scheduleIndexing (cronExpression);
	}

	/**
	 * The hours and minutes are inserted as given and not checked here; invalid values only
	 * surface when Quartz parses the expression.
	 */
	private String buildCronExpression(String hours, String minutes) {
		String  expression = "0 MIN HOUR * * ?";

		expression = expression.replace("HOUR", hours);
		expression = expression.replace("MIN", minutes);
		
		return expression;
	}
	
	/**
	 * CronScheduleBuilder.cronSchedule runs outside the try and throws an unchecked exception for
	 * a bad expression, which is what updateIndexInfo catches. If a trigger with this key already
	 * exists, nothing is changed.
	 */
	public void scheduleIndexing(String cronExpression) {
		LogWrapper.debug("Indexer.scheduleIndexing() cronExpression = " + cronExpression);

		JobKey indexingListenerName = indexingListenerName();
		LogWrapper.debug("Indexer.scheduleIndexing() indexingListenerName = " + indexingListenerName);
		JobBuilder jobBuilder = indexingListener.getJobBuilder();
		JobDetail updatedIndexingListener = jobBuilder.withIdentity(indexingListenerName).build();

		TriggerKey indexingTriggerName = indexingTriggerName();
		LogWrapper.debug("Indexer.scheduleIndexing() indexingTriggerName = " + indexingTriggerName);
		TriggerBuilder<CronTrigger> triggerBuilder = indexingTrigger.getTriggerBuilder();
		CronTrigger updatedIndexingTrigger = triggerBuilder.forJob(indexingListenerName).withIdentity(indexingTriggerName).withSchedule(CronScheduleBuilder.cronSchedule(cronExpression)).build();
		
		Trigger trigger;
		try {
			trigger = scheduler.getTrigger(indexingTriggerName);
			if (trigger == null) {
				LogWrapper.debug("Indexer.scheduleIndexing() was not scheduled, schedule now");
				scheduler.scheduleJob(updatedIndexingListener, updatedIndexingTrigger);
			}
		} catch (SchedulerException e) {
			LogWrapper.warn("Failed to schedule the indexing trigger");
		}
	}

	private void updateIndexStatus(String indexStatus) {
		indexInfoDao.updateIndexStatus(projectId, indexStatus);
	}

	/**
	 * This relies on a stored IndexInfo existing for projectId, which init guarantees by creating
	 * one when none is found.
	 */
	private String readIndexStatus() {
		IndexInfo indexInfo = indexInfoDao.getIndexInfo(projectId);
		return indexInfo.getIndexStatus();
	}

	public void setIndexingOnDemandTrigger(SimpleTrigger indexingOnDemandTrigger) {
		this.indexingOnDemandTrigger = indexingOnDemandTrigger;
	}

	public void setIndexingOnDemandListener(JobDetail indexingOnDemandListener) {
		this.indexingOnDemandListener = indexingOnDemandListener;
	}
}
