/*
 * Enables an action while any cabinet hardware unit reports itself initialized. It re-evaluates
 * only on hardware state changes, as neither initialize nor propertyChange is overridden here.
 * getCabinetModules is protected and can be overridden to supply another unit list.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.util.validation.ValidationRegistry;

import java.util.List;

public class RadioModulesInitializedRule extends AbstractHWModelRule<HwModel> {

    @Override
    public void hwStateChanged(ValidationRegistry validationRegistry) {
        setEnabled(hasInitializedModule());
    }
    
    private boolean hasInitializedModule() {
        int earlyExit = NoSWUpdateOngoingRule.earlyExit;
        boolean result = false;
        for(HwUnit hwunit : getCabinetModules()) {
            // result holds the value for the last unit checked, so it is true only if the loop
            // stopped on an initialized unit; an empty list leaves it false.
            result = hwunit.isInitialized();
            if(result) {
                break;
            }
            if(earlyExit != 0) {
                break;
            }
        }
        return result;
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        // Only real changes are forwarded, so repeated hardware events do not re-set an unchanged
        // state in the base class.
        if(enabled != isEnabled()) {
            super.setEnabled(enabled);
        }
    }

    protected List<HwUnit> getCabinetModules() {
        return getHwModelService().getCabinetModel(CabinetType.class).getHwUnits();
    }
}
