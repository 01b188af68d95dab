/*
 * Callback for disposition events; extending Serializable makes every implementation serializable.
 */
package com.soltario.jad.agentDisposition.events;

import java.io.Serializable;

public interface DispositionEventListener extends Serializable {
	void dispositionPerformed(DispositionEvent event);
}
