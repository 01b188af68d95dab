package com.soltario.jad.cti.media;

import com.soltario.jad.cti.media.web.commands.ClickButtonCommand;
import com.soltario.jad.cti.media.web.commands.ContextSwitchCommand;

/**
 * Defines an API to manage the media controlling logic of items.
 * 
 * The implementation is responsible to actually translate the commands sent from the browser to proper
 * operations that will be invoked on the process engine.
 */
public interface MediaControllerLogic {
	/**Clicking on a button in a media item UI will call this method which in turn translate the
	 * clicked operation to actual operations which will be invoked on the process engine.*/	
	public void clickButton(ClickButtonCommand command) throws Exception;
	
	/**Will retrieve the HTML message body of an email media item. 
	 * 
	 * This is needed since the message body may be large, therefore we got a dedicated 
	 * API so that it could be loaded asynchronously.*/
	public String getMessageBody(String uniqueId);

	/**Will be called when context is switched on an item. This is useful for voice
	 * media unholding the call for example*/
	public void contextSwitch(ContextSwitchCommand command) throws Exception;
}
