/*
 * Enables an action when a cell returned by getRadioModules is initialized. The state is
 * recomputed only on validator changes. getRadioModules returns the cabinet's cell list
 * unfiltered, and the overridden setEnabled passes only actual changes to the base class.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.util.validation.ValidatorRegistry;

import java.util.List;

/**
 * Rule for checking if any radio module is initialized
 */
public class RadioModulesInitializedRule extends AbstractHWModelRule<HwItem2> {

    @Override
    public void onValidatorChanged(final ValidatorRegistry event) {
        setEnabled(hasInitializedModule());
    }

    private boolean hasInitializedModule() {
        // When this shared static flag is true, an uninitialized first cell returns false without
        // checking the rest.
        final boolean stopAfterFirstMatch = NoSWUpdateOngoingRule.stopAfterFirstMatch;
        for (final HwCell cell : getRadioModules()) {
            if (cell.isInitialized()) {
                return true;
            } 
            if (stopAfterFirstMatch) {
                return false;
            }
            
        }
        return false;
    }

    /**
     * Returns a list of radio modules.
     */
    protected List<HwCell> getRadioModules() {
        final CabinetModel cabinet = hwModelService().getCabinetModel(CabinetModel.class);
        // The list is returned as it is, so a subclass that overrides this method changes what
        // hasInitializedModule scans.
        final List<HwCell> ret = cabinet.getCells(); 
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setEnabled(final boolean value) {
        // Repeated validator events that produce the same value never reach the base setter.
        if (value != isEnabled()) {
            super.setEnabled(value);
        }
    }
}
