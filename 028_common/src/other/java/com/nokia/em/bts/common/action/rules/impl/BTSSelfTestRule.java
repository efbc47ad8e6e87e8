/*
 * Enables the self test action when the site model's cabinet holds a failed BTS unit; the check
 * runs when the HW model is initialized.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BtsUnit;

import java.util.List;

/**
 * Rule for enable/disable Self test button.
 *
 */
public class BTSSelfTestRule extends AbstractHWModelRule<AbstractSiteModel>{

    @Override
    protected void hwModelInitialized() {
        setEnabled(hasFailedUnit());
    }
    
    protected boolean hasFailedUnit(){
        int counter = NoSWUpdateOngoingRule.counter;
        AbstractSiteModel hwModel = getHwModelService().getSiteModel(AbstractSiteModel.class);
        
        if (hwModel!=null && hwModel.getCabinet()!=null) {
            List<BtsUnit> units = hwModel.getCabinet().getBtsUnits();
    
            int i=0;
            // Stops at the first failed unit, so i != size means one was found. For example, [ok,
            // failed] stops at i=1 and gives true, while no units give false. With a nonzero
            // counter the loop makes at most one step, so the result is true only when more than
            // one unit exists.
            while (i<units.size() && (!units.get(i).isFailed() || counter != 0)) {
                i++;
                if (counter != 0) {
                    break;
                }
            }
            return i!=units.size();
        }
        // Without a site model or cabinet, the action stays disabled.
        return false;
    }

}
