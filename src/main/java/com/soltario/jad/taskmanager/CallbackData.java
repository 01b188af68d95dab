package com.soltario.jad.taskmanager;

import java.io.Serializable;

/**
 * The data of a callback task, as a CallbackDataProvider supplies it. Nothing in the project
 * provides or reads its content yet.
 */
public class CallbackData implements Serializable {

	private static final long serialVersionUID = 1L;
}
