package com.soltario.jad.rap.dao.interfaces;

/**
 * RapDaoException
 *
 */
public class RapDaoException extends RuntimeException {

/**
 * Kept fixed so serialized instances stay compatible while the class shape is unchanged.
 */
private static final long serialVersionUID = 1L;

/**
 * Unchecked, so DAO methods can throw it without declaring it.
 */
public RapDaoException() {
}

/**
     * @param message java.langString
     */
public RapDaoException(String message) {
	// The message is usually one of the RapDao prefixes plus a name.
	super(message);
}

/**
     * @param cause java.lang.Throwable
     */
public RapDaoException(Throwable cause) {
	// Wraps a lower-level failure; getMessage() then comes from the cause.
	super(cause);
}

/**
     * @param message java.langString
     * @param cause java.lang.Throwable
     */
public RapDaoException(String message, Throwable cause) {
	// Keeps both the readable text and the original stack trace.
	super(message, cause);
}
}
