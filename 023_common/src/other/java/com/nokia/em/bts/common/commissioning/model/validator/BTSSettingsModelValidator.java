/*
 * Rejects an enabled power meter on LTE macro products whose FSM release is below 3. In that case
 * it adds one ERROR against the FEATCADM distinguished name and the actPowerMeter parameter; in
 * every other case it adds nothing.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.List;

public class BTSSettingsModelValidator extends ValidatorBase 
{
    @Override
    public void validate(Object object, List<RAMLValidationResult> repository)
    {
        BTSSettingsModel btsSettingsModel = (BTSSettingsModel) object;
        
        // The product check comes first, so for products other than LTE macro neither the release
        // nor the power meter flag is read.
        if(ProductInfo.isLTEMacro() && (!StaticInfo.isFSMReleaseBiggerOREqual3() && btsSettingsModel.isPowerMeterEnabled()))//Only LTE Macro with FSM release below 3
        {
            repository.add(new RAMLValidationResult(
                    RAMLValidationResult.State.ERROR,
                    RB.getString("Prevalidation.BTSSettings.PowerMeter_Text"),
                    btsSettingsModel.getFEATCADMDistName(),
                    "actPowerMeter",
                    "",
                    ValidatorBase.INCORRECT_PARAMETER));
        }
    }
}
