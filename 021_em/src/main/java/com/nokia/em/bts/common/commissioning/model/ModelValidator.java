package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;

/**
 * Validates a model against its scf. Faults raised while building the model are stored separately
 * through storeSCFProcessingFault.
 */
public interface ModelValidator {

   /**
    * Try to validate the model. If validation is successfully finished, then the method returns <code>true</code>, if the
    * validation fails, returns <code>false</code> and the problems will be in the <code>validationResults</code> list.
    * @param rawConfig scf for the model
    * @param validationResults found problems in model
    * @return <code>true</code>, if model is successfully validated, otherwise <code>false</code>
    */
   public boolean isLogicallyValid(String rawConfig, List<RAMLValidationResult> validationResults);

   /**
    * This method must be called, if the error occurred during model creation.
    * @param result the processing fault to store
    */
   public void storeSCFProcessingFault(RAMLValidationResult result);
}
