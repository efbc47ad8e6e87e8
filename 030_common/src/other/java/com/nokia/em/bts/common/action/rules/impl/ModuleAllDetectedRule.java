/*
 * Keeps an action enabled only while the cabinet model reports itself both initialized and fully
 * detected. Every callback recomputes that same check after its own work: model changes directly,
 * property and validator changes after the base class has handled the event, and module additions
 * or removals after the base class has recorded them.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.util.validation.ValidatorRegistry;

import java.beans.PropertyChangeEvent;

/**
 * Rule for checking if every module is detected.
 */
public class ModuleAllDetectedRule extends AbstractHWModelRule<HwItem2> {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onModelChanged() {
        setEnabled(isAllModulesReady());
    }

    @Override
    public void propertyChange(final PropertyChangeEvent layer) {
        super.propertyChange(layer);
        setEnabled(isAllModulesReady());
    }

    @Override
    public void onValidatorChanged(final ValidatorRegistry event) {
        super.onValidatorChanged(event);
        setEnabled(isAllModulesReady());
    }

    public void onModuleAdded(final HardwareUnit module) {
        // The base class records the module before the recheck, so the recomputed state already
        // accounts for it.
        super.addModule(module);
        setEnabled(isAllModulesReady());
    }

    public void onModuleRemoved(final HardwareUnit module) {
        super.removeModule(module);
        setEnabled(isAllModulesReady());
    }

    private boolean isAllModulesReady() {
        final CabinetModel cabinet = this
                .hwModelService().getCabinetModel(CabinetModel.class);
        // Initialization is tested first, so an uninitialized cabinet yields false without asking
        // whether detection is complete.
        return cabinet.isInitialized() && cabinet.isFullyDetected();
    }
}
