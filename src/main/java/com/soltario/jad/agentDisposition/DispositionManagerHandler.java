package com.soltario.jad.agentDisposition;

import com.soltario.jad.agentDisposition.entities.DispositionCode;
import com.soltario.jad.agentDisposition.events.AgentDispositionData;

import java.util.List;

/**
 * Extends DispositionManager with settings queries, code lookups and methods that fire listener
 * events.
 */
public interface DispositionManagerHandler extends DispositionManager {
	/**
	 * Checks whether hierarchy is in use, or only root nodes.
	 */
	public boolean isCodeHierarchy();
	
	/**
	 * The disposition count is the amount of times the agent have to disposition during a call.  
	 * @return The number of dispositions to be handled in manual disposition code selection for a single call.
	 */
	public int getDispositionCount();
	
	/**
	 * Check if disposition is enabled.
	 */
	public boolean isDispositionEnabled();
		
	/**
	 * Checks whether the agent is in a disposition state.
	 * This can be used before calling startDisposition().
	 */
	public boolean isAgentInDispositionState();
	
	/**
	 * Identify whether the disposition application is loading first level codes only.
	 */
	public boolean isLoadOnlyFirstLevel();
	
	/**
	 * 
	 * @return true if the callback button will be shown in the UI disposition, false otherwise. 
	 */
	public boolean isShowCallbackButton();
	
	/**
	 * Gets the disposition codes.
	 * If onlyFirstLevel is set, only the first level nodes are returned.
	 * Else, it will return all the codes.
	 */
	public List<DispositionCode> getAllCodes(boolean onlyFirstLevel);
	
	/**
	 * Gets the disposition codes for the specified parent.
	 * @param parentCode sourceId of the parentCode to search for.
	 * @return List of DispositionCodes
	 */
	public List<DispositionCode> getCodesForParent(String parentCode);

	/**
	 * Fires dispositionInitialized event.
	 */
	public void invokeDispositionInitializedEvent();
	/**
	 * Fires dispositionEvent
	 */
	public void invokeDispositionEvent(AgentDispositionData agentDispositionData);
}
