/*
 * Email event whose no-arg and params constructors both receive the "email" context type from the
 * base.
 */
package com.soltario.jad.cti.sm.events.media.email;

import java.util.Map;

public class TransferredEmailEvent extends AbstractEmailMediaEvent {

	private static final long serialVersionUID = 1L;

	public TransferredEmailEvent(){
		
	}
	
	public TransferredEmailEvent(Map<String,String> params) {
		super(params);
	}
}
