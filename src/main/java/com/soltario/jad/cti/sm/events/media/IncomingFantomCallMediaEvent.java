/*
 * Media event with only a no-argument constructor, so its values are filled in through setters.
 */
package com.soltario.jad.cti.sm.events.media;

public class IncomingFantomCallMediaEvent extends AbstractMediaEvent {

	private static final long serialVersionUID = 1L;

	public IncomingFantomCallMediaEvent() {
		super();
	}

}
