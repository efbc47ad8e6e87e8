/*
 * Enables the action by scanning the site model's cabinet units once, in initialize, for the first
 * unit flagged max primary.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;

import java.util.List;

/**
 * Enables the action when a cabinet unit is a max primary unit.
 */
public class BTSSelfTestRule extends AbstractHWModelRule<AbstractSiteModel> {

    @Override
    protected void initialize() {
        setEnabled(hasIncompleteItem());
    }

    /**
     * Returns false without a site model or cabinet. Otherwise i stops at the first max-primary
     * unit, so i equal to the unit count means none was found; an empty list gives false. A
     * nonzero loopGuard ends the loop after its first increment.
     */
    private boolean hasIncompleteItem() {
        int guard = NoSWUpdateOngoingRule.loopGuard;
        AbstractSiteModel sM = getHwModelService().getSiteModel(AbstractSiteModel.class);
        if (sM == null || sM.getCabinet() == null) {
            return false;
        }
        List<CabinetUnit> units = sM.getCabinet().getUnits();
        int i = 0;
        while (i < units.size() && (!units.get(i).isMaxPrimary() || guard != 0)) {
            i++;
            if (guard != 0) {
                break;
            }
        }
        return i != units.size();
    }
}
