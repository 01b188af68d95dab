/*
 * Adds BPM tasks through an injected connector and, only when the connector reports success,
 * records an audit action for the task. The map and agent-task overloads fetch a BPMTask bean from
 * the Spring context, fill it through convertBPMTask, and hand it to the BPMTask overload, which
 * calls the connector and then auditBPMService. Auditing runs only when both the global auditing
 * flag and the BPM_ADD_TASK point are enabled, and audit failures are logged instead of thrown.
 * The connector, audit manager and application context must all be set before any addTask call.
 */
package com.soltario.jad.services;

import SYSTEM.global.managers.AuditingManager;

import com.soltario.jad.auditing.AuditingConstants;
import com.soltario.jad.auditing.entity.Action;
import com.soltario.jad.auditing.exceptions.AuditingException;
import com.soltario.jad.bpm.BPMConnector;
import com.soltario.jad.bpm.BPMManager;
import com.soltario.jad.bpm.BPMTask;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.taskmanager.entities.AgentTask;
import com.soltario.services.bpmService.interfaces.BPMService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Adds BPM tasks through the BPM connector and audits the added tasks.
 *
 */
public class DefaultBPMServiceManager implements BPMService, BPMManager, ApplicationContextAware {

	private static final long serialVersionUID = 1L;

	private static final String BPM_TASK_BEAN_NAME = "BPMTaskBean";
	private transient BPMConnector bpmConnector;
	private ApplicationContext applicationContext;
	private transient AuditingManager auditManager;
		
	public boolean addTask(HashMap<String,String> hashTask) {
		// Looks the task up by bean name; if setApplicationContext has not run yet,
		// applicationContext is null and this throws a NullPointerException.
		BPMTask bTask = (BPMTask)applicationContext.getBean(BPM_TASK_BEAN_NAME);
		bTask.convertBPMTask(hashTask);
		return addTask(bTask);		
	}

	@Override
	public boolean addTask(BPMTask task) {
		boolean taskResult = bpmConnector.addTask(task);
		
		// A false result from the connector skips auditing, so failed adds leave no audit record.
		if(taskResult){
			auditBPMService(task);
		}
		
		return taskResult;
	}
	
	@Override
	public boolean addTask(AgentTask agentTask) {
		BPMTask bTask = (BPMTask)applicationContext.getBean(BPM_TASK_BEAN_NAME);
		bTask.convertBPMTask(agentTask);
		return addTask(bTask);
	}

	/**
	 * @param task - Add task audit
	 */
	protected void auditBPMService(BPMTask task) 
	{
		if ( !auditManager.getConfiguration().isAuditingEnabled() ) //Check if auditing enable
		{
			return;
		}
		//Check if auditing point enable
        if ( !auditManager.getConfiguration().isAuditingPointEnabled( AuditingConstants.AuditingPoint.BPM_ADD_TASK) )
        {
        	return;
        }
        Action action = null;            
		//Give audit point name and generate Action
        action = auditManager.getAgentSession().addAction( AuditingConstants.AuditingPoint.BPM_ADD_TASK.getPointName() );
        // Each entry of the task's audit parameter map becomes one parameter of the action, under
        // the same key and value.
        Map<String, String> params = task.getBPMAuditParams();
        Iterator<Entry<String, String>> it = params.entrySet().iterator();
        
        while (it.hasNext())
        {
        	Entry<String, String> e = it.next();
        	action.addActionParam( e.getKey(), e.getValue() );
        }
        //Audit the action that was created
        try
    	{
    		auditManager.audit( action );
    	}
    	catch( AuditingException ex )
    	{
    		// The AuditingException is logged with the action name and not rethrown, so addTask
    		// still returns the connector's result when auditing fails.
    		LogWrapper.error(AuditingConstants.AuditingErrors.ACTION_AUDIT_ERR.getErrorCode(), new Object[]{action.getName()});
    		LogWrapper.error(ex);;
    	}
	}

	public BPMConnector getBpmConnector() {
		return bpmConnector;
	}

	public void setBpmConnector(BPMConnector bpmConnector) {
		this.bpmConnector = bpmConnector;
	}

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;
	}

	/**
	 * @return the auditManager
	 */
	public AuditingManager getAuditManager()
	{
		return auditManager;
	}

	/**
	 * @param auditManager the auditManager to set
	 */
	public void setAuditManager( AuditingManager auditManager )
	{
		this.auditManager = auditManager;
	}
}
