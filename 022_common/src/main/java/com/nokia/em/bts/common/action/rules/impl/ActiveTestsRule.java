/*
 * Enables its action only while the ActiveTestsModel reports an active test, rechecked on every
 * model update, which must pass an ActiveTestsModel or the cast fails.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.test.ActiveTestsModel;
import com.nokia.em.poseidon.frameworks.model.Model;

/**
 * The Class ActiveTestsRule.
 */
public class ActiveTestsRule extends NoActiveTestsRule {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.nokia.em.poseidon.services.ui.action.ActionRule#modelUpdated(com
	 * .nokia.em.poseidon.frameworks.model.Model)
	 */
	@Override
	public void modelUpdated(Model model) {
		ActiveTestsModel aModel = (ActiveTestsModel) model;
		setEnabled(aModel.activeTestExists());
	}
}
