/*
 * Inverts its parent rule: it reuses the parent's registration with the active tests model but
 * enables the action only while checkActiveTests reports active tests.
 */
package com.nokia.em.bts.gui.common.action.rules.impl;

import com.nokia.em.bts.gui.common.test.ActiveTestsModel;
import com.nokia.em.poseidon.frameworks.model.Model;

public class ActiveTestsRule extends NoActiveTestsRule {

	@Override
    public void modelUpdated(Model model) {
		ActiveTestsModel activeTestsModel = (ActiveTestsModel) model;
        
		setEnabled(activeTestsModel.checkActiveTests());
    }
}
