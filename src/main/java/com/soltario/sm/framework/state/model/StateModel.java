package com.soltario.sm.framework.state.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A state machine definition: its states by name and the state a new process starts in. The
 * processes that run it are kept by a ProcessContainer.
 */
public class StateModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<String, State> states = new LinkedHashMap<String, State>();
	private String initialState;

	/**
	 * Replaces the states; a later state with the same name replaces an earlier one.
	 */
	public void setStates(List<State> stateList) {
		states.clear();
		for (State state : stateList) {
			states.put(state.getStateName(), state);
		}
	}

	/**
	 * @return the state with this name, or null
	 */
	public State getState(String stateName) {
		return states.get(stateName);
	}

	public String getInitialState() {
		return initialState;
	}

	public void setInitialState(String initialState) {
		this.initialState = initialState;
	}
}
