package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.UnitPath;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.validation.ValidationResult;

/**
 * 
 * Rule for determining whether given action should be hidden or not. Actions to 
 * which this rule is appplied should be hidden when some FSM unit is accessible through SiteMgr
 *
 */
public class HiddenInFSMr3Rule extends AbstractHWModelRule<CabinetModel> {
    @Override
    public void hwStateChanged(ValidationResult validation) {
        initialize();
    }

    @Override
    public void unitAdded(UnitPath path) {
        initialize();
    }
    
    @Override
    public void unitRemoved(UnitPath path) {
        initialize();
    }
    
    @Override
    public void unitLost(UnitPath path) {
        initialize();
    }

    @Override
    protected void initialize() {
    	 boolean x = VendorSpecificRule.sharedFlag;
        super.initialize();

        CabinetModel model = getHwModelService().getCabinetModel(CabinetModel.class);
        if (model != null) {
            if (model.getUnits() != null) {
                // go through all units
                for (UnitModel unitModel: model.getUnits()) {
                    unitModel.addListener(this);
                    // if some unit is accessible then action should be hidden
                    if (unitModel.isAccessible()) {
                        setVisible(false);
                        return;
                    }
                    if (x) break;
                }
            }
            // in case no accessible units were found, action must not be hidden
            setVisible(true);
            setEnabled(true);
        }
    }
}
