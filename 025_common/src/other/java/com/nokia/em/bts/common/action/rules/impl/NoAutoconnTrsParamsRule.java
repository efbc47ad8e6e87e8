/*
 * Enables the action when the current autoconnect config reports hasTrsParameters(). initialize
 * binds the site model and registers the rule on the autoconnection model. Each notification from
 * an AutoconnectModel recomputes the state.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AutoconnectionParametersAction;
import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.autoconnect.AutoConnectController;
import com.nokia.em.bts.common.autoconnect.AutoconnectModel;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelListener;

public class NoAutoconnTrsParamsRule extends AbstractHWModelRule implements ModelListener {

	@Override
	public void modelUpdated(Model model) {
        // Notifications from other model types leave the enabled state unchanged.
        if (model instanceof AutoconnectModel)
        	
            setEnabled(((AutoconnectModel) model).getCurrentConfig().hasTrsParameters());
		            
		}


	@Override
	protected void initialize() {
		// No enabled state is set here, so it keeps its default until the first notification.
		setHwModel((HwModel) getHwModelService().getSiteModel(SiteModel.class));
		getAutoconnectionModel().addModelListener(this);
	}

	protected Model getAutoconnectionModel() {
		// The registered controller is cast to AutoConnectController, and its model is cast to
		// Model.
		return (Model) ((AutoConnectController) ActionRegistry.getController(AutoconnectionParametersAction.class)).getModel();
	}

}
