/*
 * Enables an action once any radio model in the cabinet has its relations constructed, checked on
 * each hardware state change. setEnabled is overridden so that a value reaches the base class only
 * when it differs from shouldActionBeEnabled().
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;

import java.util.List;

public class RadioModulesInitializedRule extends AbstractHWModelRule<ObjectModel> {

    @Override
    public void hwStateChanged(ValidationResults result) {
        setEnabled(hasRadioInitailized());
    }

    private boolean hasRadioInitailized() {
        final List<RFModel> radiosList = getRFModels();
        for (RFModel radio : radiosList) {
            // The first radio with its relations built ends the loop. An empty list gives false.
            if (radio.areRelationsConstructed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The method is protected, so a subclass can override where the radio list comes from.
     */
    protected List<RFModel> getRFModels() {
        return getHWModelService().getCabinetModel(AbstractCabinetModel.class).getRFModels();
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled != shouldActionBeEnabled()) {
            super.setEnabled(enabled);
        }
    }
}
