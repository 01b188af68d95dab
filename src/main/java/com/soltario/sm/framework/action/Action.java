package com.soltario.sm.framework.action;

import com.soltario.sm.framework.process.ProcessObject;

import java.io.Serializable;

/**
 * Something a state model does to a process: on entering a state, or on taking a transition.
 */
public interface Action extends Serializable {

	/**
	 * @param processObject the process the action works on
	 * @param triggerEvent the event that caused the transition (the process's own event, for
	 *            example a DestroyedProcessEvent, when the process calls it itself)
	 */
	void execute(ProcessObject processObject, Object triggerEvent);
}
