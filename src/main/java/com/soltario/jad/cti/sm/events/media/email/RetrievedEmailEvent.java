/*
 * Email event constructed either from a unique id or from a params map handed to the email base.
 */
package com.soltario.jad.cti.sm.events.media.email;

import java.util.Map;

public class RetrievedEmailEvent extends AbstractEmailMediaEvent {

	private static final long serialVersionUID = 1L;

	
	public RetrievedEmailEvent(String uniqueId) {
		setUniqueId(uniqueId);
	}
	public RetrievedEmailEvent(Map<String,String> params){
		super(params);
	}
}
