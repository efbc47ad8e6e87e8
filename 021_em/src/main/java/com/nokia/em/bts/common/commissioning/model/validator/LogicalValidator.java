/*
 * Contract each validator implements: inspect one model object and append any problems found to a
 * caller-supplied result list.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;

public interface LogicalValidator {
    
    void validate(Object aModel, List<RAMLValidationResult> aResultList);
    
}
