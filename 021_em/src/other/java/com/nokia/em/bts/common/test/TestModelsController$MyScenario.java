/*
 * Holds one Scenario for a TestModelsController with an int state that starts at 1 and is read and
 * replaced through the accessors.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.coreasset.scenario.Scenario;

final class TestModelsController$MyScenario {
    private final Scenario scenario;
    private int state;

    TestModelsController$MyScenario(TestModelsController controller, Scenario scenario) {
        this.controller = controller;
        this.scenario = scenario;
        // New scenario starts in I_WAIT_START_ACK state
        state = 1;
    }

    Scenario getScenario() {
        return scenario;
    }

    int getState() {
        return state;
    }

    /**
     * Stores any int as given, with no range or transition check.
     */
    void setState(int state) {
        this.state = state;
    }

	final TestModelsController controller;
}
