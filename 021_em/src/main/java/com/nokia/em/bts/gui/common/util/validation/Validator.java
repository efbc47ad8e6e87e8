package com.nokia.em.bts.gui.common.util.validation;

/**
 * The validator handles Validatable objects. Validator can also recurrently validate child objects
 * of the object being validated by overloading this class.
 * 
 */

public interface Validator {

    /**
     * Method for starting the validation process and getting the results of the validation.
     * 
     * @return The results of the validation.
     */
    public ValidationResults validate();
}
