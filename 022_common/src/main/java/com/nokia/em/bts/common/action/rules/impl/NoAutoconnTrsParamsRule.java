package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.AutoconnectionParametersAction;
import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.autoconnect.AutoconnectionParametersModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;

/**
 * Use this rule for actions, only if the initial parameters must be set.
 */
public class NoAutoconnTrsParamsRule extends AbstractHWModelRule 
    implements ModelObserver {

    /**
     * when autoconn model is set to non-default values, enable actions.
     * 
     */
    public void modelUpdated(Model model) {
        // Notifications from other model types are ignored.
        if (model instanceof AutoconnectionParametersModel) {
            AutoconnectionParametersModel aModel = (AutoconnectionParametersModel) model;
            // Despite the rule name, the action is enabled once the original parameters are
            // initialized.
            setEnabled(aModel.getOrigAutoconnTrsParams().isInitialized());
        }
    }

    /**
     * {@inheritDoc}
     */
    protected void doHwModelCreated() {
        SiteModel site = getHWModelService().getSiteModel(SiteModel.class);
        // The site model is set as the object model, but the enabled state depends only on the
        // autoconnection model.
        setObjectModel((ObjectModel) site);
        Model model = getModel();
        model.addObserver(this);
    }
    
    /**
     * @return model of the autoconnection parameters
     */
    protected Model getModel() {
        return (Model)
            ActionRegistryAccess.getBTSExecutable(AutoconnectionParametersAction.class).getModel();
    }
}
