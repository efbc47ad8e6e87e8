package com.nokia.em.sitemgr.services.prevalidation;

import com.nokia.em.poseidon.frameworks.raml.RAMLFile;

/**
 * Basic interface of the validator
 */
public interface Validator {

    /**
     * Get name of validator
     * @return name of validator
     */
    public String name();

    /**
     * Start validation
     * @param flags incoming arguments
     * @param resultsHandler handler of validation results
     */
    public void validate(RAMLFile flags, ValidationResultHandler resultsHandler);
}
