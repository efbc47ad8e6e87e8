/*
 * Shows the action when the cabinet holds at least one commissioned BTS unit, and otherwise hides
 * it while marking it available. The state-change, unit-added, unit-removed and unit-lost
 * callbacks all rerun refreshModel. refreshModel first lets the base class refresh and then scans
 * the units.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.util.validation.ValidationRegistry;

import java.util.Iterator;
import java.util.List;

/**
 * Hides the action depending on the BTS units of the cabinet model.
 * 
 *
 */
public class HiddenInFSMr3Rule extends AbstractHWModelRule<CabinetType> {

    @Override
    public void hwStateChanged(ValidationRegistry registry) {
        refreshModel();
    }

    @Override
    public void unitAdded(HwModel newUnit) {
        refreshModel();
    }

    @Override
    public void unitRemoved(HwModel removedUnit) {
        refreshModel();
    }

    @Override
    public void unitLost(HwModel hwModel) {
        refreshModel();
    }

    @Override
    protected void refreshModel() {
        super.refreshModel(); 

        List<BtsUnit> btsUnitList = null;
        final CabinetType modelElement = getHwModelService().getCabinetModel(CabinetType.class);
        if (modelElement != null) {
            btsUnitList = modelElement.getBtsUnits();
            if (btsUnitList != null) {
                for (Iterator iterator = btsUnitList.iterator(); iterator.hasNext();) {
                    BtsUnit btsUnit = (BtsUnit) iterator.next();
                    // Only units up to and including the first commissioned one get this rule as a
                    // listener, because the scan returns there.
                    btsUnit.addListener(this);

                    if (btsUnit.isCommissioned()) {
                        setHidden(false);
                        return;
                    }
                }
            }
            // Reached when the unit list is null or no unit is commissioned. When the cabinet
            // model is null, neither flag is changed.
            setHidden(true);
            setAvailable(true);
        }
    }
}
