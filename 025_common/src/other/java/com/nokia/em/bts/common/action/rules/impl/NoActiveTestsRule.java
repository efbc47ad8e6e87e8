/*
 * Disables the action while the test table model has active entries. The rule listens to the model
 * of the ActiveTestAction controller and recomputes on each notification.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.ActiveTestAction;
import com.nokia.em.bts.common.test.BtsTestTableModel;
import com.nokia.em.bts.common.test.ScenarioTestController;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

public class NoActiveTestsRule extends ActionRule implements ModelListener {

	public NoActiveTestsRule() {
		// The cast requires the registered controller to be a ScenarioTestController whose model
		// is a Model.
		ScenarioTestController controller = (ScenarioTestController) ActionRegistry.getController(ActiveTestAction.class);
		((Model) controller.getModel()).addModelListener(this);
	}

	@Override
	public void modelUpdated(final Model model) {
		// The cast requires every notifying model to be a BtsTestTableModel.
		setEnabled(!((BtsTestTableModel) model).hasActiveEntries());
	}

}
