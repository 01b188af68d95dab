/*
 * Voice CTI failure event whose error code and failed operation name are kept only as string
 * entries of the inherited parameter map, not as fields.
 */
package com.soltario.jad.cti.events.voice.cti.failures;

import com.soltario.jad.cti.events.voice.cti.AbstractVoiceCTIEvent;

public class VceOperationFailed extends AbstractVoiceCTIEvent {

	/**
	 * Serialization version; changing it stops previously serialized instances from being read
	 * back.
	 */
	static final long serialVersionUID = 124L;
/**
 * Both values live in the params map under "errorCode" and "operation".
 */
public String getErrCode() {
		return getParams().get("errorCode");
	}
	public void setErrCode(String code) {
		getParams().put("errorCode",code);
	}
	public String getCtiOperationHandler() {
		return getParams().get("operation");
	}
	public void setCtiOperationHandler(String op) {
		getParams().put("operation",op);
	}
	
}
