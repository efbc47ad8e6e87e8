/*
 * Copies the enabled flag of the autoconnection model's active hardware state onto this rule.
 * onModelChanged binds the rule to the site model and listens to the model of the manager
 * registered for AutoconnectionParametersAction. modelUpdated then mirrors the flag on each
 * update.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AutoconnectionParametersAction;
import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.autoconnect.AutoConnectManager;
import com.nokia.em.bts.common.autoconnect.AutoConnectModel;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.frameworks.model.ModelEvent;
import com.nokia.em.poseidon.frameworks.model.ModelListener;

/**
 * Validation rule for TRS parameters available.
 */
public class NoAutoconnTrsParamsRule extends AbstractHWModelRule implements ModelListener {

    /**
     * {@inheritDoc}
     */
    @Override
    public void modelUpdated(final ModelEvent arg0) {
        // Events from any other model type are ignored and leave the enabled state unchanged.
        if (arg0 instanceof AutoConnectModel) {
            final AutoConnectModel temp = (AutoConnectModel) arg0;
            setEnabled(temp.getActiveHwState().isEnabled());
        }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onModelChanged() {
        setModel((HwItem2) (SiteModel) hwModelService().getSiteModel(SiteModel.class));
        // The registry result is cast to AutoConnectManager, so the action registered for
        // AutoconnectionParametersAction must implement it.
        final AutoConnectManager autoconAction = (AutoConnectManager) ActionRegistry.lookup(AutoconnectionParametersAction.class);
        ((ModelEvent) autoconAction.getModel()).addListener(this);
    }
}
