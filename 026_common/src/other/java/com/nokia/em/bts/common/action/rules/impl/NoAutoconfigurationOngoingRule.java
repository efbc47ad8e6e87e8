/*
 * Disables an action while autoconfiguration is running and enables it otherwise. Initialize binds
 * the rule to the site model, finds the registered autoconfiguration action, takes the model from
 * its controller and subscribes to it. After that, modelChanged reacts only to autoconfiguration
 * model events and sets the enabled state from isOngoing.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionLocator;
import com.nokia.em.bts.common.action.impl.AutoconfigurationAction;
import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.autoconnect.AutoconfigurationModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.nokia.em.poseidon.frameworks.mvc.Controller;

/**
 * To execute an action availability of 'autoconfiguration' process
 * needs to be checked
 * 
 * 
 */
public class NoAutoconfigurationOngoingRule extends
        AbstractHWModelRule<SiteModel> implements ModelListener {

    public void modelChanged(Model model) {
        if (model instanceof AutoconfigurationModel) {
            AutoconfigurationModel autoConfigurationModel = (AutoconfigurationModel) model;
            setEnabled(!autoConfigurationModel.isOngoing());
        }
    }

    @Override
    protected void initialize() {
        setModel((SiteModel) getHwModelService().getSiteModel(SiteModel.class));

        // action that holds the autoconfiguration model
        Object getAutoConfigStatusAction = ActionLocator
                .getAction(AutoconfigurationAction.class);

        // getting autoconfiguration model
        Model autoConfigiModel = (Model) ((Controller) getAutoConfigStatusAction)
                .getModel();

        // register listener - to this model
        autoConfigiModel.addModelListener(this);

    }

}
