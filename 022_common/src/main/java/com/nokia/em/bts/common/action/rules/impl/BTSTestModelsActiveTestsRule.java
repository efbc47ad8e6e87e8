/*
 * Enables its action when no test is active, or when an active test is of the LTE downlink or
 * uplink test-model type. Any other active test keeps it disabled.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.test.ActiveTestsModel;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.poseidon.frameworks.model.Model;

import java.util.List;

/**
 * Rule which enables action if no test is active or a TX/RX test is in progress
 *
 */
public class BTSTestModelsActiveTestsRule extends NoActiveTestsRule {

    /**
     * These two values are compared against each active test's type; any other type blocks the
     * action.
     */
    private final String TX_DOWNLINK_TESTTYPE = "testModelLTEDownLink";
    private final String RX_UPLINK_TESTTYPE = "testModelLTEUpLinkTP";

    @Override
    public void modelUpdated(Model model) {
        ActiveTestsModel aModel = (ActiveTestsModel) model;
        setEnabled(isTxOrRxTestExists(aModel));
    }

    private boolean isTxOrRxTestExists(ActiveTestsModel aModel) {

        // No active test enables the action straight away.
        if (!aModel.activeTestExists()) {
            return true;
        }

        List<BtsTest> activeTests = aModel.getActiveTests();

        // Active types such as another type plus testModelLTEUpLinkTP give true; a list with only
        // other types gives false.
        for (BtsTest activeTest : activeTests) {
            String activeTestType = activeTest.getTestType();
            if (TX_DOWNLINK_TESTTYPE.equals(activeTestType) || RX_UPLINK_TESTTYPE.equals(activeTestType)) {
                return true;
            }

        }

        return false;
    }
}
