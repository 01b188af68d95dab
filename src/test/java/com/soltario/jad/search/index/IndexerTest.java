/*
 * Starts the workspace data context and a one-thread Quartz scheduler whose context carries the
 * Spring context. It then wires an Indexer for project p1 with a documents DAO, the on-demand job
 * and a trigger, and registers it as a bean before the scheduler starts. The status is checked as
 * never indexed, and an IndexAllDirectoriesCommand then runs through ProjectManager. The test
 * polls the index info until the status shows a last indexing time and counts hits per language.
 * The finally block stops the scheduler before closing the context.
 */
package com.soltario.jad.search.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soltario.jad.configuration.settings.SettingsDao;
import com.soltario.jad.persistence.WorkSpaceDataAccessContext;
import com.soltario.jad.project.WorkspaceManagedProject;
import com.soltario.jad.project.commands.IndexAllDirectoriesCommand;
import com.soltario.jad.search.impl.SearchableDocumentsDaoImpl;
import com.soltario.jad.search.interfaces.IndexInfoDao;
import com.soltario.jad.search.interfaces.SearchDirectoriesProvider;
import com.soltario.jad.search.job.IndexingJob;
import com.soltario.jad.search.project.executor.IndexAllDirectoriesExecutor;
import com.soltario.project.interfaces.ManagedProjectIdImpl;
import com.soltario.project.interfaces.ProjectExecutor;
import com.soltario.project.interfaces.ProjectManager;

import java.util.Collections;
import java.util.Properties;

import org.junit.Test;
import org.quartz.JobBuilder;
import org.quartz.Scheduler;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.SimpleTrigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.springframework.context.support.GenericXmlApplicationContext;

/**
 * Indexing on demand: the project's command schedules the Quartz job, which indexes the start
 * data's documents directories into the index of their language and updates the index status.
 */
public class IndexerTest {

	@Test
	public void theProjectIndexesItsDirectoriesOnDemand() throws Exception {
		GenericXmlApplicationContext context = WorkSpaceDataAccessContext.start();
		Properties properties = new Properties();
		// A distinct instance name, one worker thread and no update check over the network.
		properties.setProperty("org.quartz.scheduler.instanceName", "IndexerTest");
		properties.setProperty("org.quartz.threadPool.threadCount", "1");
		properties.setProperty("org.quartz.scheduler.skipUpdateCheck", "true");
		Scheduler scheduler = new StdSchedulerFactory(properties).getScheduler();
		// Stored under "applicationContext", where the job can reach the Spring context.
		scheduler.getContext().put("applicationContext", context);
		try {
			SearchableDocumentsDaoImpl documents = new SearchableDocumentsDaoImpl();
			documents.setSettingsDao(context.getBean(SettingsDao.class));
			// The DAO, the indexer and the index info all use project p1 and must agree.
			documents.setProjectId("p1");
			IndexInfoDao indexInfoDao = context.getBean(IndexInfoDao.class);
			Indexer indexer = new Indexer();
			indexer.setIndexInfoDao(indexInfoDao);
			indexer.setProjectId("p1");
			indexer.setSearchDirectoriesProvider(context.getBean(SearchDirectoriesProvider.class));
			indexer.setLuceneTemplate(documents);
			indexer.setScheduler(scheduler);
			indexer.setIndexingOnDemandListener(JobBuilder.newJob(IndexingJob.class).build());
			// A simple schedule with no repeat count, so the trigger fires once per request.
			indexer.setIndexingOnDemandTrigger((SimpleTrigger) TriggerBuilder.newTrigger().withSchedule(SimpleScheduleBuilder.simpleSchedule()).build());
			indexer.init();
			// Registered before the scheduler starts, so the job finds the indexer the first time
			// it runs.
			context.getBeanFactory().registerSingleton("indexer", indexer);
			scheduler.start();
			assertEquals(Indexer.INDEX_STATUS_NEVER, indexInfoDao.getIndexInfo("p1").getIndexStatus());

			IndexAllDirectoriesExecutor executor = new IndexAllDirectoriesExecutor();
			executor.setIndexer(indexer);
			WorkspaceManagedProject project = new WorkspaceManagedProject();
			project.setId(new ManagedProjectIdImpl("p1"));
			// Executors are looked up by the command's class name.
			project.setCommandExecutors(Collections.<String, ProjectExecutor> singletonMap(IndexAllDirectoriesCommand.class.getName(), executor));
			ProjectManager projectManager = new ProjectManager();
			projectManager.registerProject(project);
			projectManager.executeCommandForManagedProject(new ManagedProjectIdImpl("p1"), new IndexAllDirectoriesCommand());

			String status = null;
			// At most 100 polls 100 ms apart, about ten seconds; status keeps the last value read.
			for (int wait = 0; wait < 100 && !(status = indexInfoDao.getIndexInfo("p1").getIndexStatus()).startsWith(Indexer.INDEX_STATUS_LAST_TIME_PREFIX); wait++) {
				Thread.sleep(100);
			}
			// The last status read is the assertion message, so a timeout shows where indexing
			// stopped.
			assertTrue(status, status.startsWith(Indexer.INDEX_STATUS_LAST_TIME_PREFIX) && !status.endsWith(Indexer.INDEX_STATUS_LAST_TIME_SUFFIX));
			// Each language has its own index: "refund" finds three English documents and
			// "remboursement" finds two French ones.
			assertEquals(3, documents.findDocByContentAndLanguage("refund", "en").size());
			assertEquals(2, documents.findDocByContentAndLanguage("remboursement", "fr").size());
		} finally {
			// shutdown(true) waits for a running job to finish, so the job never uses a closed
			// context.
			scheduler.shutdown(true);
			context.close();
		}
	}
}
