/*
 * Enables the action only when the original autoconnection TRS parameters are initialized. On
 * hardware-model creation the rule tracks the site model and observes the model of the controller
 * registered for AutoconnectionParametersAction. Each update of that model then resets the enabled
 * state. Until the first update, this rule leaves the enabled state unset.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.AutoconnectionParametersAction;
import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.autoconnect.AutoconnectionParametersController;
import com.nokia.em.bts.common.autoconnect.AutoconnectionParametersModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;

/**
 * Enables the action only when original autoconnection TRS parameters are initialized.
 */
public class NoAutoconnTrsParamsRule extends  AbstractHWModelRule<SiteModel>
                                      implements ModelObserver {
    
    public void modelUpdated(Model model) {
        // Updates from other model types are ignored.
        if (model instanceof AutoconnectionParametersModel) {
            AutoconnectionParametersModel aModel = (AutoconnectionParametersModel)model;
            // The original parameters object is dereferenced directly, so a null result would
            // throw here. Uninitialized parameters disable the action and initialized ones enable
            // it.
            setEnabled(aModel.getOrigAutoconnTrsParams().isInitialized());
        }
    }
    
    @Override
    protected void doHwModelCreated() {
        SiteModel site = getHWModelService().getSiteModel(SiteModel.class);
        setObjectModel(site);
        
        AutoconnectionParametersController controller = 
            (AutoconnectionParametersController) ActionRegistryAccess.getBTSExecutable(
                AutoconnectionParametersAction.class);
        Model model  = (Model)controller.getModel();
        // listen to changes in the AutoconnectionParametersModel
        model.addObserver(this);            
    }    
    
 
}
