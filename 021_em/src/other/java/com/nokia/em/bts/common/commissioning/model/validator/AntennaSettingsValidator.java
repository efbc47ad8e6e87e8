/*
 * Checks the VSWR alarm pair of one antenna settings object. First, major and minor must be either
 * both set or both empty. Then the settings must not report that minor is not smaller than major.
 * Each failing check adds one ERROR on the settings' dist name.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;

public class AntennaSettingsValidator extends ValidatorBase {

    public void validate(Object aModel, List<RAMLValidationResult> aResultList) {
        AntennaSettings as = (AntennaSettings) aModel;
        
        validateVswrAlarm(aResultList, as);
    }

    private void validateVswrAlarm(List<RAMLValidationResult> aResultList, AntennaSettings aAntSettings) {
        validateMissingValue(aResultList, aAntSettings);
        validateMinorSmallerThanMajor(aResultList, aAntSettings);

    }

    private void validateMinorSmallerThanMajor(List<RAMLValidationResult> aResultList, AntennaSettings aAntSettings) {
        // The settings object decides this; it is reported as an incorrect parameter against
        // vswrMinorAlarm.
        if(aAntSettings.isVSWRInvalidWithNonEmpty()){
            String message = TextUtils.format("Prevalidation.ALS.VSWRMinorValueNotSmallerThanMajorValue");
            String parentpMO = aAntSettings.getDistName();
            String parameterName = "vswrMinorAlarm";
            aResultList.add(createRAMLValidationResult(true, parentpMO, parameterName, message));
        }
    }

    private void validateMissingValue(List<RAMLValidationResult> aResultList, AntennaSettings aAntSettings) {
        // Because && binds tighter than ||, this is true exactly when one of the two values is
        // empty and the other is not.
        if(!aAntSettings.getVSWRMajorAlarm().isEmpty() && aAntSettings.getVSWRMinorAlarm().isEmpty() ||
           aAntSettings.getVSWRMajorAlarm().isEmpty() && !aAntSettings.getVSWRMinorAlarm().isEmpty()){
            String parameterName;
            String availableIndividualPMO ;
            // parameterName gets the empty value's name and availableIndividualPMO the filled
            // one's. For example, major "3" with minor empty gives vswrMinorAlarm and
            // vswrMajorAlarm.
            if (aAntSettings.getVSWRMajorAlarm().isEmpty()) {
                parameterName = "vswrMajorAlarm";
            } else {
                parameterName = "vswrMinorAlarm";
            }
            if (!aAntSettings.getVSWRMajorAlarm().isEmpty()) {
                availableIndividualPMO= "vswrMajorAlarm";
            } else {
                availableIndividualPMO= "vswrMinorAlarm";
            }
            String message = TextUtils.format("Prevalidation.ALS.VSWR_Text", parameterName, availableIndividualPMO);
            String parentpMO = aAntSettings.getDistName();
            // Reported as incomplete configuration with no parameter name; both names appear only
            // in the message.
            aResultList.add(createRAMLValidationResult(false, parentpMO, "", message));
        }
    }
 
}
