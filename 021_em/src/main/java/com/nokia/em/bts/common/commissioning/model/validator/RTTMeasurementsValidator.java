/*
 * Compares a measured round-trip delay with the value calculated from the settings. A mismatch is
 * reported as an incorrect-parameter error on the measurements' dist name.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.RTTMeasurements;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;

public class RTTMeasurementsValidator extends ValidatorBase {

    public void validate(Object aModel, List<RAMLValidationResult> aResultList) {
        RTTMeasurements RTTd = (RTTMeasurements) aModel;
        validateRTTD(RTTd, aResultList);
    }

    protected void validateRTTD(RTTMeasurements aRTTd, List<RAMLValidationResult> aResultList) {
        // Runs only when both cable length and RTTD are filled in; otherwise nothing is reported.
        if(!aRTTd.getCableLength().isEmpty() && !aRTTd.getRTTD().isEmpty()) {
            double measuredValue = aRTTd.getRTTValueForValidation();
            // A measured value of -1.0 marks it as missing, and no result is added.
            if(measuredValue == -1.0) {//missing value
                return;
            }
            // Both values are truncated to int before comparing. So 12.9 against 12.1 passes (12 =
            // 12), while 13.0 against 12.9 fails (13 vs 12).
            if((int)measuredValue != (int)aRTTd.getCalculatedRTTDValue()) {
                aResultList.add(createIncorrectResult(
                        RB.getString("Prevalidation.ALS.IncorrectRoundTripDelay_Text"),
                        aRTTd.getDistName()));
            }
        }
    }
}
