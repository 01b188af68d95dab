package com.soltario.session.commands;

import java.io.Serializable;

/**
 * A command run on a managed session. The session hands it to the executor registered for the
 * command's class name.
 */
public interface Command extends Serializable {
}
