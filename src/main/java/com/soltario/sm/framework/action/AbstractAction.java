package com.soltario.sm.framework.action;

/**
 * Base of the project's actions; subclasses implement execute.
 */
public abstract class AbstractAction implements Action {

	private static final long serialVersionUID = 1L;
}
