/*
 * Email event created either from a unique id alone or from a params map handed to the email base.
 */
package com.soltario.jad.cti.sm.events.media.email;

import java.util.Map;

public class ForwardClickedEmailEvent extends AbstractEmailMediaEvent {
	private static final long serialVersionUID = 1L;
	
	public ForwardClickedEmailEvent(String uniqueId) {
		setUniqueId(uniqueId);
	}
	
	public ForwardClickedEmailEvent(Map<String,String> params) {
		super(params);
	}

}
