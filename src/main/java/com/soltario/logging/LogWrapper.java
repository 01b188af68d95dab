/*
 * Every public level method picks a logger, either the root, a registered type, or a type followed
 * by a source class name, and passes it to the private log. That method checks the level, takes a
 * trailing Throwable out of the parameters and resolves the message through the bundle or plain
 * formatting. LOG_TYPES and the bundle are shared static state, and until loadResourceBundle
 * succeeds every message code is treated as plain text. MDC values are set per thread, so
 * setLogHelperAttribs and clearLogHelperAttribs are meant to run as a pair around the handling of
 * one request.
 */
package com.soltario.logging;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.MDC;

/**
 * Static logging facade over log4j 1.2.
 * <p>
 * A log type is an int id that {@link #registerLogType(int, String)} maps to a logger name under
 * "Soltario"; calls without a type, or with an unregistered one such as 0, log to "Soltario".
 * A logger for a source object or class is the type's logger followed by the class name.
 * A message is either plain text or a message code (e.g. "CTI11026") of the bundle
 * "LogMessages"; its parameters fill the {0}, {1}... of the text, or are listed after it. A
 * Throwable passed as the last parameter is logged as the cause.
 */
public class LogWrapper {

	public static final String MDC_SESSION_ID = "Session";
	public static final String MDC_USER = "UserName";
	public static final String MDC_REMOTE_ADDRESS = "RemoteAddr";

	private static final String BUNDLE_NAME = "LogMessages";
	/**
	 * Holds the full logger name, prefix included, as registerLogType builds it.
	 */
	private static final Map<Integer, String> LOG_TYPES = new ConcurrentHashMap<Integer, String>();
	/**
	 * Volatile so that a bundle loaded on one thread is seen by the others; null makes bundleText
	 * return null for every code.
	 */
	private static volatile ResourceBundle messages;

	protected LogWrapper() {
	}

	/**
	 * A missing bundle leaves messages null instead of throwing, and calling this again reloads
	 * the bundle.
	 */
	public static void loadResourceBundle() {
		try {
			messages = ResourceBundle.getBundle(BUNDLE_NAME);
		} catch (MissingResourceException e) {
			messages = null;
		}
	}

	/**
	 * Registering the same type id again replaces its logger name.
	 */
	public static void registerLogType(int type, String loggerName) {
		LOG_TYPES.put(type, LoggerManager.ROOT + "." + loggerName);
	}

	// ---- loggers

	public static Logger get(int type) {
		String name = LOG_TYPES.get(type);
		// Any type with no registered name falls back to the root logger.
		return Logger.getLogger(name == null ? LoggerManager.ROOT : name);
	}

	public static Logger get(int type, Object source) {
		return Logger.getLogger(get(type).getName() + "." + sourceClass(source).getName());
	}

	public static Logger get(Object source) {
		// Type 0 maps to the root logger unless someone registers 0.
		return get(0, source);
	}

	private static Class<?> sourceClass(Object source) {
		// A Class is used as it is, and any other object gives its runtime class, so a null source
		// throws NullPointerException.
		return source instanceof Class ? (Class<?>) source : source.getClass();
	}

	public static boolean isEnabledFor(int type, Level level) {
		return get(type).isEnabledFor(level);
	}

	public static boolean isDebugEnabled(int type) {
		return get(type).isDebugEnabled();
	}

	public static boolean isTraceEnabled(int type) {
		return get(type).isTraceEnabled();
	}

	// ---- request attributes shown by the layout (%X{Session}, %X{UserName}, %X{RemoteAddr})

	public static void setLogHelperAttribs(HttpServletRequest request, String user) {
		// Passing false means logging never creates a session that does not already exist.
		HttpSession session = request.getSession(false);
		if (session != null) {
			MDC.put(MDC_SESSION_ID, session.getId());
		}
		// An explicit user name takes precedence over the request's remote user.
		String userName = user != null ? user : request.getRemoteUser();
		if (userName != null) {
			MDC.put(MDC_USER, userName);
		}
		if (request.getRemoteAddr() != null) {
			MDC.put(MDC_REMOTE_ADDRESS, request.getRemoteAddr());
		}
	}

	/**
	 * MDC values live per thread, so clearing them keeps them from showing on the next request
	 * that the same thread serves.
	 */
	public static void clearLogHelperAttribs() {
		MDC.remove(MDC_SESSION_ID);
		MDC.remove(MDC_USER);
		MDC.remove(MDC_REMOTE_ADDRESS);
	}

	// ---- message codes

	/** The text of a message code with its parameters, prefixed by the code: "[CODE] text". */
	public static String getFormatedMessage(String msgId, Object... params) {
		String text = bundleText(msgId);
		// Only text found in the bundle gets the "[code]" prefix; for example, text "Call {0}
		// dropped" with parameter 5 gives "[CODE] Call 5 dropped".
		return text == null ? compose(msgId, params) : "[" + msgId + "] " + format(text, params);
	}

	/** The text of a message code with its parameters, without the code. */
	public static String getFormatedMessageWithoutId(String msgId, Object... params) {
		String text = bundleText(msgId);
		return text == null ? compose(msgId, params) : format(text, params);
	}

	private static String bundleText(String msgId) {
		ResourceBundle bundle = messages;
		// The containsKey check avoids the MissingResourceException that getString throws for an
		// unknown key.
		if (bundle == null || msgId == null || !bundle.containsKey(msgId)) {
			return null;
		}
		return bundle.getString(msgId);
	}

	private static String format(String text, Object[] params) {
		// Without parameters the text skips MessageFormat, so quotes and braces in it come out
		// unchanged.
		return params == null || params.length == 0 ? text : MessageFormat.format(text, params);
	}

	private static String compose(String message, Object[] params) {
		if (params == null || params.length == 0) {
			return message;
		}
		// For example, "x {0}" with [1] gives "x 1", and "x" with [1, 2] gives "x [1, 2]".
		if (message != null && message.contains("{0}")) {
			return MessageFormat.format(message, params);
		}
		return message + " " + Arrays.toString(params);
	}

	private static void log(Logger logger, Level level, String message, Throwable t, Object[] params) {
		// Checking the level first means no message is built when the level is disabled.
		if (!logger.isEnabledFor(level)) {
			return;
		}
		// A trailing Throwable is taken as the cause only when none was passed explicitly;
		// error("failed {0}", "a", ex) logs "failed a" with ex as the cause.
		if (t == null && params != null && params.length > 0 && params[params.length - 1] instanceof Throwable) {
			t = (Throwable) params[params.length - 1];
			// The copy drops the Throwable so that it is not formatted into the text.
			params = Arrays.copyOf(params, params.length - 1);
		}
		// Passing LogWrapper's class name as the caller class makes log4j report the location of
		// the code that called LogWrapper, not of this class.
		logger.log(LogWrapper.class.getName(), level, getFormatedMessage(message, params), t);
	}

	private static Logger root() {
		return get(0);
	}

	// ---- trace

	public static void trace(String message) {
		log(root(), Level.TRACE, message, null, null);
	}

	public static void trace(int type, String message) {
		log(get(type), Level.TRACE, message, null, null);
	}

	public static void trace(int type, Object source, String message) {
		log(get(type, source), Level.TRACE, message, null, null);
	}

	// ---- debug

	public static void debug(String message) {
		log(root(), Level.DEBUG, message, null, null);
	}

	public static void debug(int type, String message) {
		log(get(type), Level.DEBUG, message, null, null);
	}

	// ---- info

	public static void info(String message) {
		log(root(), Level.INFO, message, null, null);
	}

	public static void info(String message, Throwable t) {
		log(root(), Level.INFO, message, t, null);
	}

	public static void info(String message, Object... params) {
		log(root(), Level.INFO, message, null, params);
	}

	public static void info(int type, String message) {
		log(get(type), Level.INFO, message, null, null);
	}

	public static void info(int type, String message, Object... params) {
		log(get(type), Level.INFO, message, null, params);
	}

	// ---- warn

	public static void warn(String message) {
		log(root(), Level.WARN, message, null, null);
	}

	public static void warn(String message, Throwable t) {
		log(root(), Level.WARN, message, t, null);
	}

	public static void warn(String message, Object... params) {
		log(root(), Level.WARN, message, null, params);
	}

	public static void warn(int type, String message) {
		log(get(type), Level.WARN, message, null, null);
	}

	public static void warn(int type, String message, Object... params) {
		log(get(type), Level.WARN, message, null, params);
	}

	// ---- error

	public static void error(Throwable t) {
		// The message is t's toString, or "null" when t is null.
		log(root(), Level.ERROR, String.valueOf(t), t, null);
	}

	public static void error(String message) {
		log(root(), Level.ERROR, message, null, null);
	}

	public static void error(String message, Throwable t) {
		log(root(), Level.ERROR, message, t, null);
	}

	public static void error(String message, Object... params) {
		log(root(), Level.ERROR, message, null, params);
	}

	/**
	 * Because t is given explicitly here, a Throwable at the end of params stays an ordinary
	 * parameter.
	 */
	public static void error(String message, Throwable t, Object... params) {
		log(root(), Level.ERROR, message, t, params);
	}

	public static void error(int type, Throwable t) {
		log(get(type), Level.ERROR, String.valueOf(t), t, null);
	}

	public static void error(int type, String message) {
		log(get(type), Level.ERROR, message, null, null);
	}

	public static void error(int type, String message, Throwable t) {
		log(get(type), Level.ERROR, message, t, null);
	}

	public static void error(int type, String message, Object... params) {
		log(get(type), Level.ERROR, message, null, params);
	}

	public static void error(int type, String message, Throwable t, Object... params) {
		log(get(type), Level.ERROR, message, t, params);
	}

	// ---- fatal

	public static void fatal(String message, Object... params) {
		// Fatal messages always go to the root logger, since no overload takes a type.
		log(root(), Level.FATAL, message, null, params);
	}
}
