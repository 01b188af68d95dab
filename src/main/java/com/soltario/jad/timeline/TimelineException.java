/*
 * Checked exception raised by timeline operations, with an optional message and cause.
 */
package com.soltario.jad.timeline;

public class TimelineException extends Exception {

	public TimelineException() {
	}
	
	public TimelineException(String msg, Exception e) {
		super(msg, e);
	}

	public TimelineException(String string) {
		super(string);
	}

}
