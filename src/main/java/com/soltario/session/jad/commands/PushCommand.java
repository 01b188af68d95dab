package com.soltario.session.jad.commands;

import com.soltario.session.commands.Command;

import java.io.Serializable;

/**
 * Pushes data to the agent's desktop under a push key; PushExecutor runs it.
 */
public class PushCommand implements Command {

	private static final long serialVersionUID = 1L;

	private final String pushUniqueKey;
	private final Serializable data;

	public PushCommand(String pushUniqueKey, Serializable data) {
		this.pushUniqueKey = pushUniqueKey;
		this.data = data;
	}

	public String getPushUniqueKey() {
		return pushUniqueKey;
	}

	public Serializable getData() {
		return data;
	}
}
