package com.soltario.jad.cti.events.voice.cti.failures;

import com.soltario.jad.cti.events.voice.cti.AbstractVoiceCTIEvent;

public class VceOperationFailed extends AbstractVoiceCTIEvent {

	static final long serialVersionUID = 124L;
/**
 * Both values live in the params map under "errorCode" and "operation", and a non-String value
 * there fails the cast.
 */
public String getErrCode() {
		return (String)getParams().get("errorCode");
	}
	public void setErrCode(String code) {
		getParams().put("errorCode",code);
	}
	public String getCtiOperationHandler() {
		return (String)getParams().get("operation");
	}
	public void setCtiOperationHandler(String op) {
		getParams().put("operation",op);
	}
	
}
