package com.nokia.widgets.text;

/**
 * Thrown by a {@link PValidationListener} for an invalid content; the message, when there is one,
 * is shown to the user. It is the {@link ValidationException} of the validators.
 */
public class PValidationException extends ValidationException {

    /**
     * Without a message, the handler stores null as invalidEntryMessage.
     */
    public PValidationException() {
        super();
    }

    public PValidationException(String message) {
        super(message);
    }
}
