/*
 * Hides the action when any baseband model in the cabinet reports a release 3 system module, and
 * otherwise shows and enables it. Hardware state changes and unit added, removed or lost events
 * all rerun doHwModelCreated. It walks the cabinet's baseband models and subscribes the rule to
 * each one's property changes.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;

import java.util.List;

/**
 * Hides the action when a release 3 system module is present.
 */
public class HiddenInFSMr3Rule extends AbstractHWModelRule<CabinetModel> {

    public void hwStateChanged(final ValidationResults result) {        
        doHwModelCreated();        
    }
        
    public void unitAdded(final UnitModel unit) {        
       doHwModelCreated();
    }
    
    public void unitRemoved(final UnitModel unit) {
        doHwModelCreated();
    }
    
    public void unitLost(final UnitModel unit) {
        doHwModelCreated();
    }
    
    protected void doHwModelCreated() {
        super.doHwModelCreated();       
        BTSHwModelService hwService = getHWModelService();        
        CabinetModel cabinetModel = hwService.getCabinetModel(CabinetModel.class);
        
        // With no cabinet model, visibility and enabled state stay as they were.
        if (cabinetModel != null) {
            List<BBModel> bbModels = cabinetModel.getBBModels();
            
            if (bbModels != null) {
                for (BBModel bbModel : cabinetModel.getBBModels()) {
                    // The loop returns at the first release 3 module, so models after it are not
                    // subscribed on that pass.
                    bbModel.addPropertyChangeListener(this);
                    if (bbModel.isRel3SystemModule()) {
                        // Only visibility changes here and the enabled state is left alone.
                        setVisible(false);
                        return;
                    }
                }
            }
            
            // Reached when the list is null or no model is release 3. For example, two
            // non-release-3 models make the action visible and enabled.
            setVisible(true);
            setEnabled(true);
        }
    }    
}
