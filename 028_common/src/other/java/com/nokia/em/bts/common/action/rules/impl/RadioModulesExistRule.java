/*
 * Enables an action while at least one detected unit in the cabinet model is a radio module.
 * Initialization sets the state directly without calling the base implementation; property and
 * hardware state changes pass the event to the base class first and then re-evaluate.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.util.validation.ValidationRegistry;

import java.beans.PropertyChangeEvent;

public class RadioModulesExistRule extends AbstractHWModelRule<HwModel> {
    
    
    @Override
    protected void initialize() {
        setEnabled(hasRadioModule());
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        super.propertyChange(event);
        setEnabled(hasRadioModule());
    }

    @Override
    public void hwStateChanged(ValidationRegistry validationRegistry) {
        super.hwStateChanged(validationRegistry);
        setEnabled(hasRadioModule());
    }
    
    
    private boolean hasRadioModule() {
        // A nonzero NoSWUpdateOngoingRule.earlyExit limits the scan to the first unit; an empty
        // unit list gives false.
        int earlyExit = NoSWUpdateOngoingRule.earlyExit;
        boolean hasRadio = false;
        for(HwUnit unit : getHwModelService().getCabinetModel(CabinetType.class).getHwUnits()) {            
            if(unit.isDetected() && unit.isRadioModule()) {
                hasRadio = true;
                break;
            }
            if(earlyExit != 0) {
                break;
            }
        }
        return hasRadio;
    }
}
