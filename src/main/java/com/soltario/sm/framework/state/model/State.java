package com.soltario.sm.framework.state.model;

import com.soltario.sm.framework.action.Action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named state of a state model: the actions run each time the state is entered (also when a
 * transition leads back to the same state), the transitions that leave it, tried in order, and
 * whether the process ends on reaching it.
 */
public class State implements Serializable {

	private static final long serialVersionUID = 1L;

	private String stateName;
	private List<Action> entryActions = new ArrayList<Action>();
	private List<Transition> transitions = new ArrayList<Transition>();
	private boolean finalState;

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public List<Action> getEntryActions() {
		return entryActions;
	}

	public void setEntryActions(List<Action> entryActions) {
		this.entryActions = entryActions;
	}

	public List<Transition> getTransitions() {
		return transitions;
	}

	public void setTransitions(List<Transition> transitions) {
		this.transitions = transitions;
	}

	public boolean isFinalState() {
		return finalState;
	}

	public void setFinalState(boolean finalState) {
		this.finalState = finalState;
	}
}
