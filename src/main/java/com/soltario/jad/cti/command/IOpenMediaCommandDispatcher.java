/*
 * Adds open-media operations to CommandDispatcher; OpenMediaCommandDispatcher implements each one
 * by sending one operation map through invokeOperation.
 */
package com.soltario.jad.cti.command;

import java.util.ArrayList;

public interface IOpenMediaCommandDispatcher extends CommandDispatcher{

	void setMediaStatus(String state, ArrayList<String> mediaNames) throws Exception;

	void answerOpenMedia(String callId) throws Exception;
	
	void markDoneOpenMedia(String callId) throws Exception;

}
