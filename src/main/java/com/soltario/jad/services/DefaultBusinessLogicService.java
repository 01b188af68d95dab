/*
 * Keeps a workflow manager and a disposition manager, which are injected and read through setters
 * and getters. addAgentNotes, loadPage and selectDispositionValue return without using their
 * arguments.
 */
package com.soltario.jad.services;

import com.soltario.jad.agentDisposition.DispositionManager;
import com.soltario.jad.jimworkflow.interfaces.JIMWorkflowManager;
import com.soltario.services.businessLogicService.interfaces.BusinessLogicService;

import java.util.HashMap;

public class DefaultBusinessLogicService implements BusinessLogicService {

	private static final long serialVersionUID = 1L;
	
	/**
	 * These fields are protected, so subclasses can reach the injected managers directly.
	 */
	protected JIMWorkflowManager jimWorkflowManager;
	protected DispositionManager dispositionManager;

	public DefaultBusinessLogicService() {
	}

	public void addAgentNotes(String notes) {
	}

	public DispositionManager getDispositionManager() {
		return dispositionManager;
	}

	public void setDispositionManager(DispositionManager dispositionManager) {
		this.dispositionManager = dispositionManager;
	}

	public void loadPage(String resourceIdentifier) {
	}

	public JIMWorkflowManager getJimWorkflowManager() {
		return jimWorkflowManager;
	}

	public void setJimWorkflowManager(JIMWorkflowManager jimWorkflowManager) {
		this.jimWorkflowManager = jimWorkflowManager;
	}

	public void selectDispositionValue(HashMap<String, String> input) {
	}

}
