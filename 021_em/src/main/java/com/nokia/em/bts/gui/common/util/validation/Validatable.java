package com.nokia.em.bts.gui.common.util.validation;

/**
 * The <code>Validatable</code> interface is used for all objects that can validate or be validated.
 * 
 */
public interface Validatable {

    /**
     * Method for invoking validation in the object. Validation might also happen in other objects
     * the object uses. The results of the validation are returned in a new ValidationResult object.
     * 
     * @param validator The Validator calling the validation. Used for determining if the validation
     *            is initiated for the object or a child object of the object.
     * @return The results of the validation are returned in a new ValidationResult object.
     */
    public ValidationResults isValid(Validator validator);

}
