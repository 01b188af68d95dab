/*
 * Serializable callback that receives each event reporting loaded disposition codes.
 */
package com.soltario.jad.agentDisposition.events;

import java.io.Serializable;

public interface DispositionsCodesLoadedListener extends Serializable {
	void onDispositionsCodesLoaded(DispositionsCodesLoadedEvent event);
}
