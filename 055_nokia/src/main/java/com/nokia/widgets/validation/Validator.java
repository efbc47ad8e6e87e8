package com.nokia.widgets.validation;

/**
 * Validator is used to check the value of a field.
 * 
 * This interface defines how custom Validations on 
 * E.g. fields can be done.
 */
public interface Validator {
    
    /**
     * Validates the value object and returns the validation
     * result.
     * 
     * @param value to be validated
     * @return The validation result. Meaning how many errors
     *          and missing values have been encountered 
     *          during the validation.
     */
    public ValidationResult validate(Object value);
}
