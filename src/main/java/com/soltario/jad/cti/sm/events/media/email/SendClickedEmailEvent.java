/*
 * Email event made either from only a unique id or from a params map given to the email base.
 */
package com.soltario.jad.cti.sm.events.media.email;

import java.util.Map;

public class SendClickedEmailEvent extends AbstractEmailMediaEvent {

	private static final long serialVersionUID = 1L;

	public SendClickedEmailEvent(String uniqueId) {
		setUniqueId(uniqueId);
	}
	
	public SendClickedEmailEvent(Map<String,String> params2){
		super(params2);
	}
}
