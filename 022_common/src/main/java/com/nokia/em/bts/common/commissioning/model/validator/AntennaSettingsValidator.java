/*
 * Checks the VSWR major and minor alarm values of an antenna settings object and appends any
 * results to the caller's store rather than returning them. The missing-value check runs before
 * the minor-versus-major check, so one object can add both results. The two checks pass different
 * first arguments, false and true, to createRAMLValidationResult.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;

public class AntennaSettingsValidator extends ValidatorBase {

    @Override
    public void validate(Object service, List<RAMLValidationResult> store) {
        // The cast throws ClassCastException if the caller passes anything other than
        // AntennaSettings.
        AntennaSettings antennaSettings = (AntennaSettings) service;
        validateVswrAlarm(store, antennaSettings);

    }

    private void validateVswrAlarm(List<RAMLValidationResult> store,
            AntennaSettings antennaSettings) {
        validateMissingValue(store, antennaSettings);
        validateMinorSmallerThanMajor(store, antennaSettings);
    }

    private void validateMinorSmallerThanMajor(List<RAMLValidationResult> store,
            AntennaSettings antennaSettings) {
        
        // The comparison itself lives in AntennaSettings; this method only turns a true answer
        // into a result against the vswrMinorAlarm parameter.
        if(antennaSettings.isVSWRInvalidWithNonEmpty()){
            store.add(createRAMLValidationResult(true, antennaSettings.getDistName(),
                  "vswrMinorAlarm", TextUtils.format("Prevalidation.ALS.VSWRMinorValueNotSmallerThanMajorValue")));
        }
    }

    private void validateMissingValue(List<RAMLValidationResult> store,
            AntennaSettings antennaSettings) {
        
        // True only when exactly one of the two values is empty; both empty or both filled add
        // nothing here. For example, major "10" with minor "" reports vswrMinorAlarm as missing
        // and names vswrMajorAlarm as the filled parameter in the message.
        if((!antennaSettings.getVSWRMajorAlarm().isEmpty() && antennaSettings.getVSWRMinorAlarm().isEmpty()
                || (antennaSettings.getVSWRMajorAlarm().isEmpty() && !antennaSettings.getVSWRMinorAlarm().isEmpty()))){
            String missingParameter = antennaSettings.getVSWRMajorAlarm().isEmpty() ? "vswrMajorAlarm" : "vswrMinorAlarm";
            String parameter = !antennaSettings.getVSWRMajorAlarm().isEmpty() ? "vswrMajorAlarm" : "vswrMinorAlarm";
            store.add(createRAMLValidationResult(false, antennaSettings.getDistName(),
                  missingParameter,  TextUtils.format("Prevalidation.ALS.VSWR_Text", missingParameter,parameter)));
        }
        
    }

}
