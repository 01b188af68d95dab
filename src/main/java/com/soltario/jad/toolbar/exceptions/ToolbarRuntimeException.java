/*
 * Unchecked counterpart of the toolbar exception, so callers need not declare it; it takes a
 * message and, optionally, the underlying cause.
 */
package com.soltario.jad.toolbar.exceptions;

/**
 * Toolbar runtime exception.
 * 
 */
public class ToolbarRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ToolbarRuntimeException(String message) {
        super(message);
    }

    public ToolbarRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
