/*
 * Hides an action when any baseband module in the cabinet has isRel3SystemModule true, and
 * otherwise shows and enables it, re-running the whole check on each hardware state change and on
 * unit add, removal or loss.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;

import java.util.List;

public class HiddenInFSMr3Rule extends AbstractHWModelRule<AbstractCabinetModel> {

    @Override
    public void hwStateChanged(ValidationResults result) {
        doHwModelCreated();
    }
    
    public void unitAdded(ObjectModel unit) {
        doHwModelCreated();
    }
    
    public void unitRemoved(ObjectModel unit) {
        doHwModelCreated();
    }
    
    public void unitLost(ObjectModel unit) {
        doHwModelCreated();
    }
    
    @Override
    protected void doHwModelCreated() {
        super.doHwModelCreated();

        BTSHwModelService hwService = getHWModelService();
        AbstractCabinetModel cabinetModel = hwService.getCabinetModel(AbstractCabinetModel.class);
        
        // A null cabinet leaves visibility and enablement as they were.
        if (cabinetModel != null) {
            List<BBModel> bbModels = cabinetModel.getBBModels();
            
            if (bbModels != null) {
                for (BBModel bbModel: cabinetModel.getBBModels()) {
                    // Registers on baseband models only up to the first matching one; the hidden
                    // case returns without changing the enabled state.
                    bbModel.addPropertyChangeListener(this);
                    
                    if (bbModel.isRel3SystemModule()) {
                        setVisible(false);
                        return;
                    }
                }
            }
            
            setVisible(true);
            setEnabled(true);
        }
    }    
}
