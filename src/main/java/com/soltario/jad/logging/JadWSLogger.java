/*
 * Gives FormattedLogger a fixed source label and a fixed logger name for this application's
 * messages.
 */
package com.soltario.jad.logging;

import com.soltario.logging.FormattedLogger;

public class JadWSLogger extends FormattedLogger {

	@Override
	public String getSourceLabel() {
	    return " JADWS  -";
    }

	@Override
	public String getLoggerName() {
		return "Soltario.Debug.JFAP.CTI";
	}
}
