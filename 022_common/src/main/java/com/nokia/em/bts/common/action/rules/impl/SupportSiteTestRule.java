package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;

import java.util.List;

/**
 * It will enable site test if it is supported, i.e. if at least one unit returns an item for 'getCabTestSupported'.
 * A single such unit that is the core FSM of the master module without an extension module does not count.
 */

public class SupportSiteTestRule extends AbstractHWModelRule {

    private AbstractSiteModel siteModel = null;

    /**
     * Assumes a site model exists; a null one fails here with a NullPointerException.
     */
    @Override
    protected void doHwModelCreated() {
        siteModel = getHWModelService().getSiteModel(AbstractSiteModel.class);
        siteModel.addPropertyChangeListener(this);
    }

    @Override
    public void hwStateChanged(ValidationResults result) {
        setEnabled(isSiteTestSupported());
    }

    public boolean isSiteTestSupported() {
        final AbstractCabinetModel cabinet = siteModel.getCabinet();
        final List<UnitModel> cabinetUnit = cabinet.getUnitModels();
        UnitModel unitWithCabTest = null;

        // Two units with cabinet test support are enough, so the scan returns as soon as a second
        // one is found.
        for (UnitModel unit : cabinetUnit) {
            final String cabinetTest = unit.getCabTestSupported();

            if (cabinetTest != null) {
                if (unitWithCabTest == null) {
                    unitWithCabTest = unit;
                } else {
                    return true;
                }

            }
        }

        // A single supporting unit is rejected only if it is a CORE_FSM unit inside the master
        // module with no extension module present.
        if (unitWithCabTest != null) {
            if ("CORE_FSM".equals(unitWithCabTest.getType()) && cabinet.getExtensionBBModel() == null) {
                final BBModel masterModule = cabinet.getMasterBBModel();
                if (masterModule != null && masterModule.hasContainedUnit(unitWithCabTest.getId())) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }
}
