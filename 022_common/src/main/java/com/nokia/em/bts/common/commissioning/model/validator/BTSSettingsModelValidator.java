/*
 * Reports an enabled power meter as an error in BTS settings when the product is WN BTS or LTE
 * macro and the FSM release is below 3.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.List;

/**
 * Validator for BTS settings.
 */
public class BTSSettingsModelValidator extends ValidatorBase {

    @Override
    public void validate(Object target, List<RAMLValidationResult> resultStore) {
        BTSSettingsModel btsSettingsModel = (BTSSettingsModel) target;

        // All three conditions must hold. With FSM release 3 or higher, or with the power meter
        // disabled, no result is added.
        if ((ProductInfo.isWNBTS() || ProductInfo.isLTEMacro()) && (!StaticInfo.isFSMReleaseBiggerOREqual3() && btsSettingsModel.isPowerMeterEnabled())) {
            resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, RB.getString("Prevalidation.BTSSettings.PowerMeter_Text"),
                    btsSettingsModel.getBTSSCDistName(), "powerMeterEnabled", "", ValidatorBase.INCORRECT_PARAMETER));
        }
    }
}
