/*
 * Validates a module settings model by adding the validation results the model already holds to
 * the caller's list, with no checks of its own.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;

public class ModuleSettingsModelValidator extends ValidatorBase {
    @Override
    public void validate(Object target, List<RAMLValidationResult> results) {
        // The cast throws ClassCastException if the target is not a ModuleSettingsModel.
        final ModuleSettingsModel m = (ModuleSettingsModel) target;
        results.addAll(m.getValidationResults());
    }
}
