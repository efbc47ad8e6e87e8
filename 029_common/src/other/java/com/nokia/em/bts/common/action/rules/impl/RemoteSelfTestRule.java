/*
 * Marks the rule satisfied, and then applicable, when a subrack's main unit or one of its
 * sub-units can run a self test. The check runs once at initialization and only when a site is
 * configured, and nothing here sets applicability back to false. The scans read the shared update
 * flag from NoSWUpdateOngoingRule.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.HwSubUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;

import java.util.List;

/**
 * Applied only if there is at least one self test capable subrack or module.
 */
public class RemoteSelfTestRule extends AbstractHWModelRule<AbstractSiteModel> {

    @Override
    protected void initialize() {
        if (CoreAssetRegistry.getConfiguration().getSite() != null) {
            setSatisfied(canRunSelfTest());
            // Reads the field updated by setSatisfied; a false result leaves applicability
            // unchanged.
            if (satisfied) {
                setApplicable(true);
            }
        }
    }

    protected boolean canRunSelfTest() {
        boolean updateOngoing = NoSWUpdateOngoingRule.updateOngoing;
        AbstractSiteModel model = getHwModelService().getSiteModel(AbstractSiteModel.class);
        // Without a site model or a cabinet there is nothing to self test, so the result is false.
        if (model == null || model.getCabinet() == null) {
            return false;
        }
        List<HwUnit2> subracks = model.getCabinet().getSubracks();
        for (int i = 0, c = subracks.size(); i < c; i++) {
            HwUnit2 subrack = subracks.get(i);

            // The main unit is checked before the sub-units of the same subrack.
            if (isSelfTestCapable(subrack)) {
                return true;
            }

            if (hasSelfTestCapableModule(subrack)) {
                return true;
            }
            // During an update only the first subrack is examined.
            if (updateOngoing) {
                return false;
            }
        }
        return false;
    }

    private boolean isSelfTestCapable(HwUnit2 subrack) {
        if (subrack.getMainUnit().isSelfTestCapable()) {
            return true;
        }
        return false;
    }

    private boolean hasSelfTestCapableModule(HwUnit2 subrack) {
        // Reads the flag again, so during an update the module scan stops after the first module
        // that is not capable.
        boolean updateOngoing = NoSWUpdateOngoingRule.updateOngoing;
        List<HwSubUnit> modules = subrack.getSubUnits();
        for (int i = 0, c = modules.size(); i < c; i++) {
            HwSubUnit module = modules.get(i);

            if (module.isSelfTestCapable()) {
                return true;
            }
            if (updateOngoing) {
                return false;
            }
        }
        return false;
    }
}
