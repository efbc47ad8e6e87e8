/*
 * Activates the self test action when at least one unit in the cabinet model supports self test.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.HwUnit2;

import java.util.List;

public class BTSSelfTestRule extends AbstractHWModelRule<AbstractSiteModel>
{

    @Override
    protected void initialize() {
        setActive(hasPendingSelfTest());
    }   
    
    protected boolean hasPendingSelfTest() {        
        AbstractSiteModel siteModel = getHwModelService().getSiteModel(AbstractSiteModel.class);
        if (siteModel == null || siteModel.getCabinetModel() == null) {
            return false;
        }
        List<HwUnit2> allCabinetUnits = siteModel.getCabinetModel().getAllUnits();
        int i = 0;
        // Stops at the first supporting unit: with units [no, yes], i ends at 1, not 2, so true;
        // an empty list gives false.
        while (i < allCabinetUnits.size() && !allCabinetUnits.get(i).supportsSelfTest()) {
            i++;
        }
        return i != allCabinetUnits.size();
    }

}
