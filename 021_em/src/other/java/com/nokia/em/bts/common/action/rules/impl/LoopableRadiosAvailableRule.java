/*
 * Enables the action while at least one RF model of the cabinet supports RF loop. Units created or
 * destroyed on the cabinet, and any property change of the RF models present at creation,
 * re-evaluate the whole list.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.RFModel;

import java.beans.PropertyChangeEvent;

/**
 * Rule to check whether there are loopable radio units.
 */
public class LoopableRadiosAvailableRule extends AbstractHWModelRule<CabinetModel> {

    @Override
    protected void doHwModelCreated() {
        setObjectModel(getHWModelService().getCabinetModel(CabinetModel.class));
        listenProperties("unitDestroyed", "unitCreated");
        for (RFModel rf : getObjectModel().getRFModels()) {
            rf.addPropertyChangeListener(this);
        }
        updateEnabledState();
    }
    
    private void updateEnabledState() {
        boolean found = false;
        // Example: with three RF models where only the second supports loop, the scan stops at the
        // second and the action is enabled; an empty list leaves found false and disables it.
        for (RFModel rf : getObjectModel().getRFModels()) {
            if (rf.isRFLoopSupported()) {
                found = true;
                break;
            }
        }
        setEnabled(found);
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        updateEnabledState();
    }
}
