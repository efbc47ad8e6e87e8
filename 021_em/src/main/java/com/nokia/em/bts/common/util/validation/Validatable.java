package com.nokia.em.bts.common.util.validation;

/**
 * Implementations decide how the given validator is applied to themselves.
 */
public interface Validatable
{
    /**
     * Validates the objects
     * @param validator Validator
     * @return ValidationResults
     */
    public ValidationResults isValid( Validator validator );
}
