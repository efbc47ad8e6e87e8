package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.RFModel;

import java.beans.PropertyChangeEvent;
import java.util.List;

/**
 * This rule works out whether a rf board installed in a cabinet is capable of RF loop.
 * It will be disabled if no rf board(s) installed is(are) capable of RF loop
 */
public class LoopableRadiosAvailableRule extends AbstractHWModelRule<AbstractCabinetModel> {
    @Override
    protected void doHwModelCreated() {
        // The cabinet must be set as the object model before getObjectModel below, which otherwise
        // would not return it.
        setObjectModel(getHWModelService().getCabinetModel(AbstractCabinetModel.class));
        listenProperties("unitDestroyed", "unitCreated");
        
        AbstractCabinetModel cabinet = getObjectModel();
        
        @SuppressWarnings("unchecked")
        List<RFModel> radios = cabinet.getRFModels();
        
        // Listens on each radio present now; radios created later get no listener, though their
        // unit events still trigger a recheck through the cabinet.
        for (RFModel rf : radios) {
            rf.addPropertyChangeListener(this);
        }
        
        updateEnabledState();
    }

    private void updateEnabledState() {
        boolean enabled = false;
        AbstractCabinetModel cabinet = getObjectModel();
        
        @SuppressWarnings("unchecked")
        List<RFModel> radios = cabinet.getRFModels();

        // One loop-capable radio is enough to enable; an empty list leaves the action disabled.
        for (RFModel rf : radios) {
            if (rf.isRFLoopSupported()) {
                enabled = true;
                break;
            }
        }

        setEnabled(enabled);
    }

    /**
     * Every event, whatever its name, triggers a full recheck of the radios.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        updateEnabledState();
    }    
}
