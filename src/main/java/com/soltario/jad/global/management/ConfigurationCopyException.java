/*
 * Unchecked exception that signals a failed reflective copy. PojoCopier.getPojoClass throws it and
 * keeps the underlying failure as its cause, so callers need no throws clause.
 */
package com.soltario.jad.global.management;

public class ConfigurationCopyException extends RuntimeException {
    
    private static final long serialVersionUID = 1L;

    /**  
     * Default constructor 
     */
    public ConfigurationCopyException() {
        super();
    }

    public ConfigurationCopyException(String message) {
        super(message);
    }

    public ConfigurationCopyException(Throwable cause) {
        super(cause);
    }

    public ConfigurationCopyException(String message, Throwable cause) {
        super(message, cause);
    }
}
