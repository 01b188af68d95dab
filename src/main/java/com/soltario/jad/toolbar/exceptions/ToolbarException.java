/*
 * Checked exception for toolbar failures, carrying a message and, optionally, the underlying cause
 * that triggered it.
 */
package com.soltario.jad.toolbar.exceptions;

/**
 * Toolbar exception.
 * 
 */
public class ToolbarException extends Exception {

    private static final long serialVersionUID = 1L;

    public ToolbarException(String message) {
        super(message);
    }

    public ToolbarException(String message, Throwable cause) {
        super(message, cause);
    }

}
