/*
 * Tells the java.beans encoder how to write a DependencyValidationResult. The error message map
 * goes into the constructor, and the valid flag, error title and error message follow as three
 * setter statements.
 */
package com.nokia.em.elm.model.cm.persistence;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.dependency.DependencyValidationResult;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;

/**
 * A persistence delegate for {@link DependencyValidationResult}.
 */

public class DependencyValidationResultPersistenceDelegate extends PersistenceDelegate {

    @Override
    protected Expression instantiate(Object retired, Encoder encoder) {
        DependencyValidationResult dvr = (DependencyValidationResult) retired;
        return new Expression(retired, retired.getClass(), "new", new Object[] {dvr.getErrorMessageMap()});
    }

    @Override
    protected void initialize(Class<?> type, Object retired, Object newInstance, Encoder encoder) {

        // super.initialize is not called here, so no superclass delegate adds statements. These
        // three setters alone restore the state beyond the map, and they read it through the
        // ValidationResult type.
        final ValidationResult dvr = (ValidationResult) retired;

        encoder.writeStatement(new Statement(retired, "setIsValid", new Object[] {dvr.isValid()}));
        encoder.writeStatement(new Statement(retired, "setErrorTitle", new Object[] {dvr.getErrorTitle()}));
        encoder.writeStatement(new Statement(retired, "setErrorMessage", new Object[] {dvr.getErrorMessage()}));
    }
}
