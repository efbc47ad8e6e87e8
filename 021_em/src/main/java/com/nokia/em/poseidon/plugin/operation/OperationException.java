package com.nokia.em.poseidon.plugin.operation;

/**
 * Exception for Poseidon Operations to be thrown in the case of problems.
 *
 */
public class OperationException extends Exception {

    /**
     * Simple constructor.
     */
    public OperationException() {
        // Creates an exception with neither message nor cause.
        super();
    }

    /**
     * Constructor with message
     * @param message the message
     */
    public OperationException(String message) {
        super(message);
    }

    /**
     * Constructor with message and nested root cause
     * @param message the message
     * @param rootCause root cause
     */
    public OperationException(String message, Throwable rootCause) {
        super(message, rootCause);
    }

    /**
     * Constructor with nested root cause
     * @param rootCause root cause
     */
    public OperationException(Throwable rootCause) {
        // The message is taken from the root cause as the Throwable constructor does.
        super(rootCause);
    }

}
