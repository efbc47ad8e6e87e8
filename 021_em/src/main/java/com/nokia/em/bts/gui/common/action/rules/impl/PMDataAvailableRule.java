/*
 * Enables the action once performance data files are reported. It starts disabled, observes the
 * model of the PM main controller service, and on each update from a PMDataHandler enables the
 * action when the total file count is above zero.
 */
package com.nokia.em.bts.gui.common.action.rules.impl;

import com.nokia.em.bts.common.pm.PMDataHandler;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

public class PMDataAvailableRule 
extends ActionRule
implements ModelObserver {

	public PMDataAvailableRule() {
        setEnabled(false);
        
        PMMainController pmMainController = 
        PoseidonRuntime.getRuntime().getService(PMMainController.class);
        ((Model) pmMainController.getModel()).addObserver(this);
	}

	public void modelUpdated(Model model) {
		// Updates from other model types are ignored and keep the current enablement.
		if (model instanceof PMDataHandler) {
			PMDataHandler pmFileTransferHandler = (PMDataHandler) model;
			
			setEnabled(pmFileTransferHandler.getTotalFiles() > 0);
		}
	}

}
