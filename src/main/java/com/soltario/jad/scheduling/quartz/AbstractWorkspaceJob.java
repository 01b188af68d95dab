package com.soltario.jad.scheduling.quartz;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.quartz.QuartzJobBean;

/**
 * 
 * Base Quartz job that gives sub-classes access to the Spring context from
 * with-in the Quartz framework.
 * 
 */
public abstract class AbstractWorkspaceJob extends QuartzJobBean {

    /**
     * Stays null unless setApplicationContext is called before the job runs.
     */
    protected ApplicationContext applicationContext;
    protected JobExecutionContext jobExecutionContext;

    /**
     * 
     * @throws BeansException
     * @param applicationContext
     */
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    @Override
    protected void executeInternal(JobExecutionContext ctx) throws JobExecutionException {
        // Stored before run() so subclasses can read the job's data through jobExecutionContext
        // while they work.
        this.jobExecutionContext = ctx;
        this.run();
    }

    /**
     * Method that sub-classes must implement to perform the work.
     */
    public abstract void run();

}
