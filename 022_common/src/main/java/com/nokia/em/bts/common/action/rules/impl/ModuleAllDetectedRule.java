package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;

import java.beans.PropertyChangeEvent;

/**
 * <code>ModuleAllDetectedRule</code> class is an {@link ActionRule} which
 * enables the execution of an action if and only if all the HW that are
 * installed or configured are detected to exist successfully.
 */
public class ModuleAllDetectedRule extends AbstractHWModelRule<ObjectModel> {
    @Override
    protected void doHwModelCreated() {
        // Requires both all radios and all baseband modules to exist; either one missing disables
        // the action.
        setEnabled(isSystemAndRadioModuleAllExist());
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The superclass handling runs first, so the enabled state set here is the final one.
        super.propertyChange(evt);
        setEnabled(isSystemAndRadioModuleAllExist());
    }

    @Override
    public void hwStateChanged(ValidationResults result) {
        super.hwStateChanged(result);
        setEnabled(isSystemAndRadioModuleAllExist());
    }

    public void unitAdded(UnitModel unit) {
        super.unitAdded(unit);
        setEnabled(isSystemAndRadioModuleAllExist());
    }

    public void unitLost(UnitModel unit) {
        super.unitLost(unit);
        setEnabled(isSystemAndRadioModuleAllExist());
    }

    private boolean isSystemAndRadioModuleAllExist() {
        AbstractCabinetModel cabinetModel = getHWModelService().getCabinetModel(AbstractCabinetModel.class);
        return cabinetModel.isRadioAllExist() && cabinetModel.isBBModuleAllExist();
    }
}
