/*
 * Checks that the two VSWR alarm thresholds of an antenna settings entry are either both set or
 * both empty. It adds one result when only one of them is given. validate casts the object and
 * passes it through validateVswrAlarm to validateMissingValue, which does the actual test.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.util.TextUtils;

import java.util.List;

public class AntennaSettingsValidator extends ValidatorBase
{

    @Override
    public void validate(Object object, List<RAMLValidationResult> repository)
    {
        final AntennaSettings settings = (AntennaSettings) object;
        validateVswrAlarm(repository, settings);
    }

    private void validateVswrAlarm(final List<RAMLValidationResult> repository,
            final AntennaSettings settings)
    {
        validateMissingValue(repository, settings);
    }

    private void validateMissingValue(final List<RAMLValidationResult> repository,
            final AntennaSettings settings)
    {
        // Exactly one of the two VSWR thresholds is set
        if ((!settings.getVSWRMajorAlarm().isEmpty() && settings.getVSWRMinorAlarm().isEmpty())
                || (settings.getVSWRMajorAlarm().isEmpty() && !settings.getVSWRMinorAlarm()
                        .isEmpty()))
        {
            // Example: with the major threshold set and the minor one empty, missingParameter is
            // vswrMinorThreshold and parameter is vswrMajorThreshold. The result is attached to
            // the missing parameter on the settings' distName.
            final String missingParameter = settings.getVSWRMajorAlarm().isEmpty() ? "vswrMajorThreshold" : "vswrMinorThreshold";
            final String parameter = !settings.getVSWRMajorAlarm().isEmpty() ? "vswrMajorThreshold" : "vswrMinorThreshold";
            repository.add(createRAMLValidationResult(false, settings.getDistName(), missingParameter, TextUtils.format("Prevalidation.ALS.VSWR_Text", missingParameter, parameter)));
        }
    }
}
