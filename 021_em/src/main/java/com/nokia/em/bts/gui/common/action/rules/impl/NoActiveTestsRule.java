/*
 * Enables the action only while the active tests model reports no active tests. The constructor
 * subscribes to the model of the controller registered for the active tests action, and each
 * update recomputes enablement; nothing is set before the first update arrives.
 */
package com.nokia.em.bts.gui.common.action.rules.impl;

import com.nokia.em.bts.gui.common.action.ActionRegistryAccess;
import com.nokia.em.bts.gui.common.action.impl.ActiveTestsAction;
import com.nokia.em.bts.gui.common.test.ActiveTestsController;
import com.nokia.em.bts.gui.common.test.ActiveTestsModel;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

public class NoActiveTestsRule 
extends ActionRule
implements ModelObserver {
	
	public NoActiveTestsRule() {
		ActiveTestsController activeTestsController = 
		ActionRegistryAccess.getBTSExecutable(ActiveTestsAction.class);
		((Model) activeTestsController.getModel()).addObserver(this);
	}
	
    public void modelUpdated(Model model) {
    	// The cast assumes every observed model is an ActiveTestsModel; any other type throws
    	// ClassCastException.
    	ActiveTestsModel activeTestsModel = (ActiveTestsModel) model;
    	
    	setEnabled(!activeTestsModel.checkActiveTests());
    }
    
}
