/*
 * Enables an action while the cabinet holds a cell that is both present and radio-capable. The
 * check runs on model changes, and after the base class has handled property and validator
 * changes.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.util.validation.ValidatorRegistry;

import java.beans.PropertyChangeEvent;

/**
 * Rule for checking if any radio module exists.
 */
public class RadioModulesExistRule extends AbstractHWModelRule<HwItem2> {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onModelChanged() {
        setEnabled(hasRadioModule());
    }

    @Override
    public void propertyChange(final PropertyChangeEvent layer) {
        super.propertyChange(layer);
        setEnabled(hasRadioModule());
    }

    @Override
    public void onValidatorChanged(final ValidatorRegistry event) {
        super.onValidatorChanged(event);
        setEnabled(hasRadioModule());
    }

    private boolean hasRadioModule(){
        // When this shared static flag is true, the first cell alone decides the result.
        final boolean stopAfterFirstMatch = NoSWUpdateOngoingRule.stopAfterFirstMatch;
        final CabinetModel cabinet = this
                .hwModelService().getCabinetModel(CabinetModel.class);
        for(final HwCell c: cabinet.getCells()) {
            // An absent or non-radio cell is skipped unless the flag ends the scan there. For
            // example, [absent, present radio-capable] gives true without the flag and false with
            // it.
            if (!c.isPresent() || !c.isRadioCapable()) {
                if (stopAfterFirstMatch) {
                    return false;
                }
            } else {
                return true;
            }
        }
        // An empty cell list gives false.
        return false;
    }
}
