package com.soltario.sm.framework.process;

import com.soltario.sm.framework.state.model.State;

import java.io.Serializable;

/**
 * A running process of a state model, kept in a ProcessContainer: its id, an optional secondary id
 * under which it can also be found, and the state it is in.
 */
public interface ProcessObject extends Serializable {

	String getId();

	String getSecondaryId();

	void setSecondaryId(String secondaryId);

	State getActiveState();

	void setActiveState(State activeState);

	/**
	 * Called once by the container when the process ends (a final state was reached, or the
	 * process was terminated).
	 */
	void destroyed();
}
