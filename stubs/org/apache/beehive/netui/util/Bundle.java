/*
 * Stand-in for Apache Beehive NetUI's org.apache.beehive.netui.util.Bundle, not the real product: only the
 * messages that JAD's tags ask for.
 */
package org.apache.beehive.netui.util;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The NetUI messages, by key, formatted with their arguments.
 */
public class Bundle
{
	private static final Map<String, String> MESSAGES = new HashMap<String, String>();

	static
	{
		MESSAGES.put("TempExcp_MissingTemplate", "The page \"{0}\" of the component does not exist.");
		MESSAGES.put("TempExcp_ExceptIncludeTemplate", "{0} while including the page \"{1}\" of the component.");
		MESSAGES.put("TempLog_ServletException", "ServletException: {0}");
		MESSAGES.put("TempLog_ServletError", "Error including the page \"{0}\": {1}");
		MESSAGES.put("TempLog_Cause", "Caused by {0}: {1}");
		MESSAGES.put("TempLog_AssertCause", "Caused by an assertion: {0}");
	}

	/**
	 * The message of the key with its arguments; a key without a message gives the key and the arguments.
	 */
	public static String getString(String key, Object[] args)
	{
		String message = MESSAGES.get(key);
		if (message == null)
			return key + " " + Arrays.toString(args);
		return MessageFormat.format(message, args);
	}
}
