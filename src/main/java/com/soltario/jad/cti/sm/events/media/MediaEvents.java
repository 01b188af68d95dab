/*
 * Media event names; each constant equals the simple name of one media event class.
 */
package com.soltario.jad.cti.sm.events.media;

public enum MediaEvents {

	IncomingFantomCallMediaEvent,
	UnansweredMediaEvent,
	RetrieveClickedMediaEvent
	
}
