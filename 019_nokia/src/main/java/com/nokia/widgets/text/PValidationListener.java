package com.nokia.widgets.text;

import java.util.EventListener;

/**
 * Checks the content of a text component each time it changes; an invalid content throws a
 * {@link PValidationException} (its message tells the user why).
 */
public interface PValidationListener extends EventListener {

    /**
     * Returning normally accepts. Only a PValidationException marks the content invalid; any other
     * exception escapes the handler.
     */
    void validate(PValidationEvent e) throws PValidationException;
}
