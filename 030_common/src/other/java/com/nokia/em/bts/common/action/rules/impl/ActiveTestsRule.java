/*
 * Overrides modelUpdated from NoActiveTestsRule so the action is enabled only while the table
 * model reports changed items.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.test.TestItemTableModel;
import com.nokia.em.poseidon.frameworks.model.ModelEvent;

public class ActiveTestsRule extends NoActiveTestsRule{

	
	@Override
	public void modelUpdated(ModelEvent e) {
		// Every ModelEvent arriving here must be a TestItemTableModel; any other type throws
		// ClassCastException.
		setEnabled(((TestItemTableModel)e).hasChangedItems());
	}

}
