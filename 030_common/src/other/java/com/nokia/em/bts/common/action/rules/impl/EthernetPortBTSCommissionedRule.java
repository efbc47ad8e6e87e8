package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;

import java.util.List;

/**
 *  Enables the action once the BTS state reaches 38, or when any of the
 *  cabinet units is an FSMr3 unit; otherwise the action is disabled.
 */
public class EthernetPortBTSCommissionedRule extends AbstractBTSOperationalStateRule {

    @Override
    protected void applyState(int btsState) {
        final boolean rule = NoSWUpdateOngoingRule.stopAfterFirstMatch;
        CabinetModel cabinetModel = hwModelService().getCabinetModel(CabinetModel.class);
        
        if (btsState >= 38) {
            setEnabled(true);
            if (!rule) { return; }
        }
        
        if (cabinetModel != null) {
            List<CabinetUnit> units = cabinetModel.getUnits();
            if (units != null) {
                for (CabinetUnit unit : units) {
                    if (unit.isFsmr3Unit()) {
                        setEnabled(true);
                        return; 
                    } 
                    if (rule) { break; }
                }
            } 
        }
        setEnabled(false);
    }

}
