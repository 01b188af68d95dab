/*
 * Email event; either constructor still gets the "email" context type from the base class.
 */
package com.soltario.jad.cti.sm.events.media.email;

import java.util.Map;

public class AnsweredEmailEvent extends AbstractEmailMediaEvent {

	private static final long serialVersionUID = 1L;

	public AnsweredEmailEvent() {
		
	}
	public AnsweredEmailEvent(Map<String,String> params) {
		super(params);
	}
}
