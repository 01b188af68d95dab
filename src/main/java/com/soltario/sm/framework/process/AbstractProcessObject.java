/*
 * Keeps the values a ProcessObject exposes in plain fields: the id, fixed at construction, and the
 * secondary id and active state, which callers replace through the setters.
 */
package com.soltario.sm.framework.process;

import com.soltario.sm.framework.state.model.State;

/**
 * Holds the id, secondary id and active state of a process. destroyed() does nothing here.
 */
public abstract class AbstractProcessObject implements ProcessObject {

	private static final long serialVersionUID = 1L;

	private final String id;
	private String secondaryId;
	private State activeState;

	public AbstractProcessObject(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getSecondaryId() {
		return secondaryId;
	}

	@Override
	public void setSecondaryId(String secondaryId) {
		this.secondaryId = secondaryId;
	}

	@Override
	public State getActiveState() {
		return activeState;
	}

	@Override
	public void setActiveState(State activeState) {
		this.activeState = activeState;
	}

	/**
	 * Empty, so subclasses override destroyed only when they have something to do when the process
	 * ends.
	 */
	@Override
	public void destroyed() {
	}
}
