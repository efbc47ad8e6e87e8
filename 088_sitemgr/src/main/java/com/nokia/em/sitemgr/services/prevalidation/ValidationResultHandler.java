/*
 * Callback receiving a RAML validation context as a validation result.
 */
package com.nokia.em.sitemgr.services.prevalidation;

import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;

/**
 * Handler of validation results
 */
public interface ValidationResultHandler {

    public void handleValidationResult(RAMLValidationContext request);
}
