/*
 * Serializable callback with no arguments, invoked after disposition has been initialized.
 */
package com.soltario.jad.agentDisposition.events;

import java.io.Serializable;

public interface DispositionInitializedListener extends Serializable {
	void afterDispositionInitialized();
}
