package com.soltario.session;

import com.soltario.session.commands.Command;
import com.soltario.session.commands.Executor;

import java.util.Map;

/**
 * Base of the managed sessions: runs commands through the executors configured per command class
 * name.
 */
public abstract class AbstractManagedSession implements ManagedSession {

	private static final long serialVersionUID = 1L;

	private Map<String, Executor> commandExecutors;

	/**
	 * Executors are keyed by the command's fully qualified class name; the map must hold one for
	 * the command.
	 */
	public void executeCommand(Command command) {
		commandExecutors.get(command.getClass().getName()).execute(command, this);
	}

	public void setCommandExecutors(Map<String, Executor> commandExecutors) {
		this.commandExecutors = commandExecutors;
	}
}
