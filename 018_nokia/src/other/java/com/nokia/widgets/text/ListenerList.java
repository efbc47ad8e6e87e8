/*
 * Combines several InputValidator instances into one validator that accepts input when any
 * registered validator accepts it, and also accepts when none are registered. Registration ignores
 * null and any listener already present by equals.
 */
package com.nokia.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListenerList implements InputValidator {

    private final List listeners = new ArrayList();

    public void addListener(InputValidator listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(InputValidator listener) {
        listeners.remove(listener);
    }

    @Override
    public void validate(ValidationContext context)
            throws InvalidInputException {
        if (listeners.isEmpty()) {
            return;
        } else {
            // Every listener runs even after one has passed; an exception other than
            // InvalidInputException escapes at once and ends the loop.
            boolean valid = false;
            Iterator i = listeners.iterator();
            while (i.hasNext()) {
                InputValidator listener = (InputValidator) i.next();
                try {
                    listener.validate(context);
                    valid = true;
                } catch (InvalidInputException e) {
                    // input is accepted if at least one validator passes
                }
            }
            if (!valid) {
                // The thrown exception carries no detail from the individual failures.
                throw new InvalidInputException();
            }
        }
    }
}
