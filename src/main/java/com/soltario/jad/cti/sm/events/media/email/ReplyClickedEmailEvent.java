/*
 * Email event built from a unique id alone or from a params map passed to the email base.
 */
package com.soltario.jad.cti.sm.events.media.email;

import java.util.Map;

public class ReplyClickedEmailEvent extends AbstractEmailMediaEvent {

	private static final long serialVersionUID = 1L;
	
	public ReplyClickedEmailEvent(String uniqueId) {
		setUniqueId(uniqueId);
	}
	
	public ReplyClickedEmailEvent(Map<String,String> params2) {
		super(params2);
	}

}
