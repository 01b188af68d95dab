package com.soltario.jad.messaging.services;

/**
 * The errors that can occur during a messaging operation.
 * 
 */
public enum MessagingErrors {
    /** Failed to publish a message to all agents. */
    FAILED_TO_PUBLISH_A_MESSAGE_TO_ALL("MSG10001"),

    /** Failed to publish a message to a group. */
    FAILED_TO_PUBLISH_A_MESSAGE_TO_GROUP("MSG10002"),
    
    /** Failed to publish a message to an agent. */
    FAILED_TO_PUBLISH_A_MESSAGE_TO_AGENT("MSG10003"),

    /** Failed to fetch a group. */
    FAILED_TO_FETCH_A_GROUP("MSG10004");

    
   
    /** The message error code for the specified error. */
    private final String errorCode;

    /**
     * Creates a messaging error with the specified error code.
     * 
     * @param errorCode
     *            The error code the instance will have.
     */
    private MessagingErrors(String errorCode) {
        // Each constant carries a distinct code, and callers receive errors only through
        // getErrorCode, so changing a code changes what they see.
        this.errorCode = errorCode;
    }

    /**
     * Returns the error code identifying the specific error.
     * 
     * @return The error code of the error.
     */
    public String getErrorCode() {
        return errorCode;
    }
}
