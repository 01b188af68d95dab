/*
 * Empty interface with no members; none of the dispatchers here implement it.
 */
package com.soltario.jad.cti.command;

public interface ICommandDispatcher {
}
