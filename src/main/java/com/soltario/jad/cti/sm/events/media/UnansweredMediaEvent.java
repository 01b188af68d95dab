/*
 * Media event built either empty or from a parameter map; a null map becomes an empty one.
 */
package com.soltario.jad.cti.sm.events.media;

import java.util.Map;

public class UnansweredMediaEvent extends AbstractMediaEvent {

	private static final long serialVersionUID = 1L;

	public UnansweredMediaEvent() {
		super();
	}

	public UnansweredMediaEvent(Map<String,String> params){
		super(params);
	}

}
