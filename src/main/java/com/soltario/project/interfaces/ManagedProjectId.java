package com.soltario.project.interfaces;

import java.io.Serializable;

/**
 * Identifies a managed project; ids are equal when they name the same project.
 */
public interface ManagedProjectId extends Serializable
{
}
