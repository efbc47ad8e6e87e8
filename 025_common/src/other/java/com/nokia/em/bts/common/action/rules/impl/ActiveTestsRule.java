package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.test.BtsTestTableModel;
import com.nokia.em.poseidon.frameworks.model.Model;

/**
 * Rule which enables or disables an action based on if the test table has active entries
 */
public class ActiveTestsRule extends NoActiveTestsRule {

    @Override
    public void modelUpdated(Model model) {
        BtsTestTableModel table = (BtsTestTableModel) model;
        setEnabled(table.hasActiveEntries());
    }
}
