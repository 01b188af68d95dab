package com.soltario.project.interfaces;

import java.io.Serializable;

/**
 * A command sent to a managed project; the project runs it through the executor registered for the
 * command's class.
 */
public interface ProjectCommand extends Serializable
{
}
