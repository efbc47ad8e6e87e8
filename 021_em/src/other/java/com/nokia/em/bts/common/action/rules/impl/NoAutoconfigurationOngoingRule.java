/*
 * Disables the action while the autoconfiguration model reports clearing in progress. When the
 * hardware model is created, the rule tracks the site model and observes the model of the
 * controller registered for AutoconfigurationAction. modelUpdated then sets the enabled state from
 * isClearingOngoing. Until the first update, this rule does not set the enabled state.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.AutoconfigurationAction;
import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.autoconnect.AutoconfigurationModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

/**
 * Disables the action while autoconfiguration clearing is ongoing.
 */
public class NoAutoconfigurationOngoingRule extends  AbstractHWModelRule<SiteModel>
                                           implements ModelObserver {
    
    public void modelUpdated(Model model) {
        // Updates from other model types are ignored.
        if (model instanceof AutoconfigurationModel) {
            AutoconfigurationModel aModel = (AutoconfigurationModel)model;
            // For example, clearing ongoing gives false, so the action is disabled.
            setEnabled(!aModel.isClearingOngoing());
        }
    }
    
    @Override
    protected void doHwModelCreated() {
        SiteModel site = getHWModelService().getSiteModel(SiteModel.class);
        setObjectModel(site);
        
        ControllerBase controller = 
            (ControllerBase)ActionRegistryAccess.getBTSExecutable(AutoconfigurationAction.class);
        Model model  = (Model)controller.getModel();
        // listen to changes in the AutoconfigurationModel
        model.addObserver(this);            
    }    
    
 
}
