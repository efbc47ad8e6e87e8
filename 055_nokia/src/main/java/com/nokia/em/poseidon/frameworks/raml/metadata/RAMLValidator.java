package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;

/**
 * A validation rule of the RAML metadata: checks a parameter, list or managed object against its
 * metadata and adds the errors it finds to the validation context.
 */
public interface RAMLValidator {

    /**
     * @param validationContext collects the validation results
     * @param metaData the metadata of the validated object
     * @param objectToBeValidated the parameter, list or managed object to check
     */
    void validate(RAMLValidationContext validationContext, Object metaData, Object objectToBeValidated);
}
