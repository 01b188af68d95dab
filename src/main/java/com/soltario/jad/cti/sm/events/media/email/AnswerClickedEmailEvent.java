/*
 * Email event built either from a unique id alone or from a full params map handed to the email
 * base.
 */
package com.soltario.jad.cti.sm.events.media.email;

import java.util.Map;

public class AnswerClickedEmailEvent extends AbstractEmailMediaEvent {

	private static final long serialVersionUID = 1L;
	
	public AnswerClickedEmailEvent(String uniqueId) {
		setUniqueId(uniqueId);
	}
	
	public AnswerClickedEmailEvent(Map<String,String> params2) {
		super(params2);
	}

}
