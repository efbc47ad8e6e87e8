/*
 * Adds one incorrect-parameter error, on the settings' dist name, when the BTS settings model says
 * its time zone is invalid; the message includes the rejected time zone value. A valid time zone
 * adds nothing.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;

public class BTSSettingsModelValidator extends ValidatorBase {
    public void validate(Object aModel, List<RAMLValidationResult> aResultList) {
        BTSSettingsModel btsSettingsModel = (BTSSettingsModel) aModel;
        if(!btsSettingsModel.isTimeZoneValid()) {
            String message = TextUtils.format("Prevalidation.BTSSettings.UnknownTimeZone_Text", btsSettingsModel.getTimeZone());
            aResultList.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, message, btsSettingsModel.getDistName(),
                    "", "", INCORRECT_PARAMETER));
        }
    }
}
