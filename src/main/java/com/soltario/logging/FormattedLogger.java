package com.soltario.logging;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * A logger that writes each line prefixed with the label of its source, to the logger that the
 * subclass names.
 */
public abstract class FormattedLogger {

	public abstract String getLoggerName();

	public abstract String getSourceLabel();

	public Logger getLogger() {
		return Logger.getLogger(getLoggerName());
	}

	public void log(Level level, String message, Throwable t) {
		Logger logger = getLogger();
		if (logger.isEnabledFor(level)) {
			logger.log(level, getSourceLabel() + " " + message, t);
		}
	}
}
