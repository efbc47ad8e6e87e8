/*
 * Enables an action only while the autoconnection model has no configured state. Initialize binds
 * the rule to the site model, looks up the autoconnection parameters action, takes its model
 * through the controller and listens to it. Each later change from that model recomputes the
 * enabled state, and events from other model types are ignored.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionLocator;
import com.nokia.em.bts.common.action.impl.AutoconnectionParametersAction;
import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.autoconnect.AutoconnectController;
import com.nokia.em.bts.common.autoconnect.AutoconnectModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelListener;

/**
 * Rule to execute an action based on commissioning parameters configuration
 * state
 * 
 * 
 */
public class NoAutoconnTrsParamsRule extends AbstractHWModelRule<SiteModel>
        implements ModelListener {

    @Override
    public void modelChanged(Model evtModel) {
        if (evtModel instanceof AutoconnectModel) {
            AutoconnectModel model = (AutoconnectModel) evtModel;

            // An empty configured state enables the action and any configured value disables it;
            // getConfiguredState must not return null.
            setEnabled(model.getConfiguredState().isEmpty());

        }
    }

    @Override
    protected void initialize() {

        setModel((SiteModel) (getHwModelService()
                .getSiteModel(SiteModel.class)));

        // autoconnection parameters action
        Object trsParamsAction = ActionLocator
                .getAction(AutoconnectionParametersAction.class);

        // poseidon models
        Model poseidonModel = (Model) ((AutoconnectController) trsParamsAction)
                .getModel();
        // register listener - to this model
        poseidonModel.addModelListener(this);
    }

}
