/*
 * Event exposing the list of disposition codes that has been loaded.
 */
package com.soltario.jad.agentDisposition.events;

import com.soltario.jad.agentDisposition.entities.DispositionCode;

import java.util.List;

public interface DispositionsCodesLoadedEvent {
	List<DispositionCode> getDispositionsCodes();
}
