/*
 * Email event; the no-arg and params constructors both inherit the "email" context type from the
 * base.
 */
package com.soltario.jad.cti.sm.events.media.email;

import java.util.Map;

public class IncomingEmailEvent extends AbstractEmailMediaEvent {

	private static final long serialVersionUID = 1L;
	public IncomingEmailEvent(){}
	public IncomingEmailEvent(Map<String,String> params) {
		super(params);
	}
	

}
