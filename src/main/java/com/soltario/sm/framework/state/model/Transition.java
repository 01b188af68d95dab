package com.soltario.sm.framework.state.model;

import com.soltario.sm.framework.action.Action;
import com.soltario.sm.framework.condition.TriggeredCondition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A transition of a state: taken when its condition holds for the event, it runs its actions
 * (while the process is still in the source state) and leads to the state named targetState.
 */
public class Transition implements Serializable {

	private static final long serialVersionUID = 1L;

	private TriggeredCondition condition;
	private String targetState;
	private List<Action> actions = new ArrayList<Action>();

	public TriggeredCondition getCondition() {
		return condition;
	}

	public void setCondition(TriggeredCondition condition) {
		this.condition = condition;
	}

	public String getTargetState() {
		return targetState;
	}

	public void setTargetState(String targetState) {
		this.targetState = targetState;
	}

	public List<Action> getActions() {
		return actions;
	}

	public void setActions(List<Action> actions) {
		this.actions = actions;
	}
}
