package com.nokia.em.sitemgr.services.prevalidation;

import com.nokia.em.poseidon.frameworks.raml.RamlRequest;

/**
 * Handler of validation results
 */
public interface ValidationResultHandler {

    public void handleValidationResult(RamlRequest request);
}
