/*
 * Email event created from just a unique id or from a params map passed up to the email base.
 */
package com.soltario.jad.cti.sm.events.media.email;

import java.util.Map;

public class CloseEditClickedEmailEvent extends AbstractEmailMediaEvent {

	private static final long serialVersionUID = 1L;
	
	public CloseEditClickedEmailEvent(String uniqueId) {
		setUniqueId(uniqueId);
	}

	public CloseEditClickedEmailEvent(Map<String,String> params2) {
		super(params2);
	}

}
