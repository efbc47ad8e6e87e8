/*
 * Tells the java.beans encoder how to write a ValidationResult entirely through its three-argument
 * constructor, which takes the valid flag, the error title and the error message.
 */
package com.nokia.em.elm.model.cm.persistence;

import com.nokia.em.elm.model.cm.ValidationResult;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;

/**
 * A persistence delegate for {@link ValidationResult}.
 */

public class ValidationResultPersistenceDelegate extends PersistenceDelegate {

    @Override
    protected Expression instantiate(Object retired, Encoder encoder) {

        final ValidationResult dvr = (ValidationResult) retired;
        // The flag is boxed with Boolean.valueOf because the Expression argument array holds
        // objects.
        return new Expression(retired,
                retired.getClass(),
                "new",
                new Object[] {Boolean.valueOf(dvr.isValid()), dvr.getErrorTitle(), dvr.getErrorMessage()});
    }

    @Override
    protected void initialize(Class<?> type, Object retired, Object newInstance, Encoder encoder) {
        // Only the superclass's delegate is consulted here. This delegate adds no setter
        // statements, so all the state must travel through the constructor.
        super.initialize(type, retired, newInstance, encoder);
    }
}
