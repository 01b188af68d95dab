/*
 * Stand-in for Apache Beehive NetUI's org.apache.beehive.netui.util.logging.Logger, not the real product:
 * only the members that JAD calls, over log4j.
 */
package org.apache.beehive.netui.util.logging;

/**
 * The logger of a NetUI class.
 */
public class Logger
{
	private final org.apache.log4j.Logger logger;

	private Logger(org.apache.log4j.Logger logger)
	{
		this.logger = logger;
	}

	public static Logger getInstance(Class<?> clazz)
	{
		return new Logger(org.apache.log4j.Logger.getLogger(clazz));
	}

	public void error(Object message)
	{
		logger.error(message);
	}

	public void error(Object message, Throwable t)
	{
		logger.error(message, t);
	}
}
