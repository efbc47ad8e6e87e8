/*
 * Decides the action's visibility from the cabinet units. Validation and attach, detach and change
 * events all funnel into onModelChanged. That method runs the base handling, then walks the
 * cabinet units, registering this rule as a property listener on each unit it visits. Finding an
 * FSMr3 unit hides the action; otherwise it is shown and enabled. Without a cabinet model, nothing
 * changes.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.util.validation.ValidatorRegistry;

/**
 * Hides the action if the cabinet contains an FSMr3 unit,
 * otherwise shows and enables it.
 */
public class HiddenInFSMr3Rule extends AbstractHWModelRule<CabinetModel> {

    @Override
    public void validate(ValidatorRegistry _registry) {
        onModelChanged();
    }

    @Override
    public void onAttached(HwItem2 _item) {
        onModelChanged();
    }

    @Override
    public void onDetached(HwItem2 _item) {
        onModelChanged();
    }

    @Override
    public void onChanged(HwItem2 _item) {
        onModelChanged();
    }

    @Override
    protected void onModelChanged() {
        boolean rule = NoSWUpdateOngoingRule.stopAfterFirstMatch;
        // Base handling runs first, before visibility is decided.
        super.onModelChanged();

        CabinetModel oldCabinet = hwModelService().getCabinetModel(CabinetModel.class);

        if (null != oldCabinet) {
            if (oldCabinet.getUnits() != null) {
                for (CabinetUnit unit : oldCabinet.getUnits()) {
                    unit.addPropertyChangeListener(this);

                    if (unit.isFsmr3Unit()) {
                        setVisible(false);
                        // Returning here skips setEnabled, so the enabled state stays as before,
                        // and units after this one get no listener on this pass.
                        return;
                    } 
                    if (rule) { break; }
                } 
            }

            // Reached when the unit list is null, empty, or no visited unit is FSMr3.
            setVisible(true);
            setEnabled(true);
        } 
        
    }

}
