package com.soltario.sm.engine.process;

import com.soltario.logging.LogWrapper;
import com.soltario.sm.framework.action.Action;
import com.soltario.sm.framework.process.ProcessObject;
import com.soltario.sm.framework.state.model.State;
import com.soltario.sm.framework.state.model.StateModel;
import com.soltario.sm.framework.state.model.Transition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs processes of state models. A process is started in its model's initial state (no entry
 * action runs then); each event sent to it takes the first transition of its active state whose
 * condition holds: the transition's actions run, the target becomes the active state and its entry
 * actions run. On reaching a final state the process is removed and destroyed() is called. A
 * process is found by its id or by its secondary id. A session's container moves with its session
 * (failover), its processes and state models with it.
 */
public class ProcessContainer implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<String, ProcessObject> processes = new HashMap<String, ProcessObject>();
	private final Map<String, StateModel> models = new HashMap<String, StateModel>();
	private final Map<String, String> idsBySecondaryId = new HashMap<String, String>();

	/**
	 * Registers the process under its id, replacing any process with the same id, and puts it in
	 * the model's initial state.
	 */
	public synchronized void startProcess(ProcessObject processObject, StateModel stateModel) {
		State initial = stateModel.getState(stateModel.getInitialState());
		if (initial == null) {
			throw new IllegalStateException("State model has no initial state " + stateModel.getInitialState());
		}
		processObject.setActiveState(initial);
		processes.put(processObject.getId(), processObject);
		models.put(processObject.getId(), stateModel);
		LogWrapper.debug("ProcessContainer started process " + processObject.getId() + " in state "
				+ initial.getStateName());
	}

	/**
	 * @return the process with this id, else the one with this secondary id, else null
	 */
	public synchronized ProcessObject getProcess(String id) {
		if (id == null) {
			return null;
		}
		ProcessObject process = processes.get(id);
		if (process == null && idsBySecondaryId.containsKey(id)) {
			process = processes.get(idsBySecondaryId.get(id));
		}
		return process;
	}

	/**
	 * Registers a second id for the process; does nothing when no process has this id.
	 */
	public synchronized void setProcessObjectSecondaryId(String processId, String secondaryId) {
		ProcessObject process = processes.get(processId);
		if (process == null) {
			LogWrapper.warn("ProcessContainer: no process " + processId + " to give secondary id " + secondaryId);
			return;
		}
		if (process.getSecondaryId() != null) {
			idsBySecondaryId.remove(process.getSecondaryId());
		}
		process.setSecondaryId(secondaryId);
		if (secondaryId != null) {
			idsBySecondaryId.put(secondaryId, processId);
		}
	}

	/**
	 * Takes the first transition of the process's active state whose condition holds for the
	 * event. An unknown process, or an event that no transition accepts, is only logged.
	 */
	public synchronized void sendTriggerEventToProcess(String processId, Object triggerEvent) {
		ProcessObject process = getProcess(processId);
		if (process == null) {
			LogWrapper.warn("ProcessContainer: no process " + processId + " for event " + triggerEvent);
			return;
		}
		State source = process.getActiveState();
		for (Transition transition : source.getTransitions()) {
			if (!transition.getCondition().evaluate(process, triggerEvent)) {
				continue;
			}
			State target = models.get(process.getId()).getState(transition.getTargetState());
			if (target == null) {
				throw new IllegalStateException("State " + source.getStateName() + " has a transition to unknown state "
						+ transition.getTargetState());
			}
			for (Action action : transition.getActions()) {
				action.execute(process, triggerEvent);
			}
			process.setActiveState(target);
			LogWrapper.debug("ProcessContainer: process " + process.getId() + " moved from " + source.getStateName()
					+ " to " + target.getStateName());
			for (Action action : target.getEntryActions()) {
				action.execute(process, triggerEvent);
			}
			if (target.isFinalState()) {
				terminateProcess(process.getId());
			}
			return;
		}
		LogWrapper.debug("ProcessContainer: no transition of state " + source.getStateName() + " of process "
				+ process.getId() + " accepts " + triggerEvent);
	}

	/**
	 * Removes the process (by id or secondary id) and calls its destroyed().
	 * 
	 * @return the removed process, or null when there was none
	 */
	public synchronized ProcessObject terminateProcess(String processId) {
		ProcessObject process = getProcess(processId);
		if (process == null) {
			return null;
		}
		processes.remove(process.getId());
		models.remove(process.getId());
		if (process.getSecondaryId() != null) {
			idsBySecondaryId.remove(process.getSecondaryId());
		}
		LogWrapper.debug("ProcessContainer: process " + process.getId() + " ended in state "
				+ process.getActiveState().getStateName());
		process.destroyed();
		return process;
	}

	public synchronized void terminateAllProcesses() {
		for (String id : new ArrayList<String>(processes.keySet())) {
			terminateProcess(id);
		}
	}
}
