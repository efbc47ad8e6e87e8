package com.nokia.em.poseidon.services.state;

/**
 * Exception class to handle state change errors.
 */
public class PStateException extends Exception {

    /**
     * Package-visible, and may be null when no holder is given.
     */
    PStateHolder myGuilty;

    /**
     * Creates a new instance.
     *
     * @param guilty The state holder that caused the exception.
     */
    public PStateException(PStateHolder guilty) {
        // No message is set, so getMessage returns null for exceptions built this way.
        myGuilty = guilty;
    }

    /**
     * Creates a new instance.
     *
     * @param guilty The state holder that caused the exception.
     * @param message Informational message.
     */
    public PStateException(PStateHolder guilty, String message) {
        super(message);
        myGuilty = guilty;
    }

    /**
     * Creates a new instance.
     *
     * @param guilty The state holder that caused the exception.
     * @param message Informational message.
     * @param cause The cause of the exception.
     */
    public PStateException(PStateHolder guilty, String message, Throwable cause) {
        super(message, cause);
        myGuilty = guilty;
    }

    /**
     * Provides the state holder who was guilty of causing this
     * exception.
     *
     * @return Guilty state holder.
     */
    public PStateHolder getGuilty() {
        // Task handling aborts the change when this holder is a master-grade Application.
        return myGuilty;
    }

}
