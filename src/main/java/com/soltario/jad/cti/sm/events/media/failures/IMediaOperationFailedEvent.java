package com.soltario.jad.cti.sm.events.media.failures;

import com.soltario.jad.cti.sm.events.media.IMediaEvent;

/**
 * Failure events expose an error code, a message and the failing operation.
 */
public interface IMediaOperationFailedEvent extends IMediaEvent {

	String getErrCode();
	@Override
	String getErrorMessage();
	String getCtiOperationHandler(); //the operation which caused the failed event to be thrown.
	
	
}
