package com.soltario.sm.framework.condition;

import com.soltario.sm.framework.process.ProcessObject;

import java.io.Serializable;

/**
 * Guards a transition of a state model: the transition is taken when the condition holds for the
 * event sent to the process.
 */
public interface TriggeredCondition extends Serializable {

	boolean evaluate(ProcessObject processObject, Object triggerEvent);
}
