/*
 * Returns the same list reference it was constructed with, not a copy, so later changes to that
 * list show through the event.
 */
package com.soltario.jad.agentDisposition.events;

import com.soltario.jad.agentDisposition.entities.DispositionCode;

import java.util.List;

public class DispositionsCodesLoadedEventImpl implements DispositionsCodesLoadedEvent {

	private List<DispositionCode> codes;

	public DispositionsCodesLoadedEventImpl(List<DispositionCode> codes) {
		this.codes = codes;
	}

	@Override
	public List<DispositionCode> getDispositionsCodes() {
		return codes;
	}
}
