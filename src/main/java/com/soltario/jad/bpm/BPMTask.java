package com.soltario.jad.bpm;

import com.soltario.jad.taskmanager.entities.AgentTask;

import java.util.HashMap;
import java.util.Map;

/** 
 * 
 * The BPMTask interface manages the basic BPM task information 
 *
 */
public interface BPMTask {

	public Map<String, String> getBPMAuditParams();
	
	/**
	 * Two overloads: the source is either a string map or an AgentTask.
	 */
	public void convertBPMTask (HashMap<String, String> tofier);
        
        public void convertBPMTask (AgentTask tofier);
}
