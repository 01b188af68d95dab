/*
 * Media failure event that keeps its error code and the failing operation as "errorCode" and
 * "operation" entries in the params map, so getters return whatever the setters or the source
 * params put under those keys.
 */
package com.soltario.jad.cti.sm.events.media.failures;

import com.soltario.jad.cti.events.voice.cti.failures.VceOperationFailed;
import com.soltario.jad.cti.sm.events.media.AbstractMediaEvent;

import java.util.Map;

public class GenericMediaOperationFailedEvent extends AbstractMediaEvent implements IMediaOperationFailedEvent {

	
	private static final long serialVersionUID = 1L;
	
	public GenericMediaOperationFailedEvent(){}
	
	public GenericMediaOperationFailedEvent(Map<String,String> params){
		super(params);
	}
	
	public GenericMediaOperationFailedEvent(VceOperationFailed event){
		// Starts from the params of a VceOperationFailed event, so an errorCode or operation entry
		// there is what the getters read.
		this(event.getParams());	
	}

	@Override
	public String getErrCode() {
		return getParams().get("errorCode");
	}
	
	public void setErrCode(String code){
		getParams().put("errorCode", code);	
	}
	


	@Override
	public String getCtiOperationHandler() {
		return getParams().get("operation");
	}
	
	public void setCtiOperationHandler(String op){
		getParams().put("operation", op);
	}
	
	

}
