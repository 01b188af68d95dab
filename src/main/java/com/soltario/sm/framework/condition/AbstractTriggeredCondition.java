package com.soltario.sm.framework.condition;

/**
 * Base of the project's conditions; subclasses implement evaluate.
 */
public abstract class AbstractTriggeredCondition implements TriggeredCondition {

	private static final long serialVersionUID = 1L;
}
