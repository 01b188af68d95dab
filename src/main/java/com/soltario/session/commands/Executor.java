package com.soltario.session.commands;

import com.soltario.session.ManagedSession;

import java.io.Serializable;

/**
 * Runs one kind of command on a managed session.
 */
public abstract class Executor implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract void execute(Command command, ManagedSession managedSession);
}
