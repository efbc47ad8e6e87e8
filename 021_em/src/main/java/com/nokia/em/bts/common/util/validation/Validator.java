package com.nokia.em.bts.common.util.validation;

/**
 * Each call returns a fresh set of results for the object being validated.
 */
public interface Validator
{
    /**
     * Starts validation for an object
     * @return ValidationResults
     */
    public ValidationResults validate();
}
