package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;

/**
 * The value type of a metadata parameter: a simple type (integer, decimal, string, enumeration,
 * bit list, boolean) or a complex type made of other parameters.
 */
public interface RAMLValue {

    /** The kinds of value types. */
    enum Type {
        SIMPLE,
        COMPLEX
    }

    /** @return the kind of this value type */
    Type getType();

    /**
     * Validates a value of this type.
     *
     * @param validationContext collects the validation results
     * @param metaData the metadata parameter that has this value type
     * @param objectToBeValidated the parameter or list to check
     */
    void validate(RAMLValidationContext validationContext, Object metaData, Object objectToBeValidated);

    /**
     * @return true if the object is an optional parameter or list left empty, which is not
     *         validated; false for value types that have no such case
     */
    default boolean isEmptyOptional(Object metaData, Object objectToBeValidated) {
        // With false, validation is never skipped for this type; an override decides what counts
        // as empty.
        return false;
    }
}
