package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Timer callback that resends the start message while the scenario
 * is running and cancels itself otherwise.
 */
class TimeoutListener implements ActionListener {

    TimeoutListener(BtsTestScenario2 scenario) {
        this.scenario = scenario;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (scenario.running) {
            scenario.sendStart();
            return;
        }

        TimerService.getInstance().cancel(scenario.timeoutListener);
    }

    final BtsTestScenario2 scenario;
}
