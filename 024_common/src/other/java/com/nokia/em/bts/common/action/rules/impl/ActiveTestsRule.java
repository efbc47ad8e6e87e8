/*
 * Satisfied exactly when the observed ScenarioModel reports active tests, and recomputed on each
 * model update.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.test.ScenarioModel;
import com.nokia.em.poseidon.frameworks.model.Model;

public class ActiveTestsRule extends NoActiveTestsRule {

    @Override
    public void modelUpdated(Model scenarioModel) {

        setSatisfied(((ScenarioModel)scenarioModel).hasActiveTests());
    }
}
