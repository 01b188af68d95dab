/*
 * Declares an empty class with no fields or methods.
 */
package com.soltario.jad.cti.stateMachine.genericState;

public class GenesysCommandDispatcher {
}
