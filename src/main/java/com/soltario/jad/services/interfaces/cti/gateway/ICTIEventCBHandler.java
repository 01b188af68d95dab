/*
 * Callback handler the gateway is given in initWrapper to report CTI events, with separate voice,
 * open-media and media methods that each take an ICTIEvent.
 */
package com.soltario.jad.services.interfaces.cti.gateway;

import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.service.beans.ICallbackHandler;

public interface ICTIEventCBHandler extends ICallbackHandler{

	public void onVoiceEventReceived(ICTIEvent event);
	public void onOpenMediaEventReceived(ICTIEvent event);
	public void onMediaEventReceived(ICTIEvent event);
	
	
}
