/*
 * Enables the action when the site's cabinet units include one that supports self test; a missing
 * site model or cabinet model disables it.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;

import java.util.List;

public class BTSSelfTestRule extends AbstractHWModelRule<AbstractSiteModel> {
    
    @Override 
    protected void onModelChanged() { 
        setEnabled(hasSelfTestedUnit()); 
    }
    
    private boolean hasSelfTestedUnit() {
        boolean glBreak = NoSWUpdateOngoingRule.stopAfterFirstMatch;
        
        AbstractSiteModel model = hwModelService().getSiteModel(AbstractSiteModel.class);
        
        if (model == null || model.getCabinetModel() == null) {
            return false;
        }
        
        List<CabinetUnit> cabinetUnits = model.getCabinetModel().getUnits();
    
        int len = cabinetUnits.size();
        int i = 0;
        // With the stop flag clear, i halts at the first unit that supports self test: units [no,
        // yes, no] stop at 1, and 1 != 3 returns true. With the flag set, the loop leaves after
        // one step.
        while (i < len && (!cabinetUnits.get(i).supportsSelfTest() || glBreak)) {
            i++;
            if (glBreak) { break; }
        }
        
        return i != len;
    }
}
