/*
 * Delegates task creation to the owning TechLogFileScenario; cleanup waits up to SHORT_TIMEOUT on
 * the owner's lock while a receive is in progress, then deletes the scenario from the connection
 * and clears started so that start() stops throwing.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * executes background tasks, and cleans up after completion.
 */
class ScenarioCleanupTask extends ScenarioThread {

    final TechLogFileScenario owner;


    ScenarioCleanupTask(TechLogFileScenario scenario) {
        super();
        owner = scenario;
    }


    protected Object createTask() {
        return owner.createTask();
    }

    private static final String waitFailureMessage = "";
    @Override
    protected void cleanup() {
        // Wait for notification handling thread
        if (owner.receiving) {
            synchronized (owner.lock) {
                try {
                    // Returns early when awaitReceive or handleReply notifies the lock, otherwise
                    // after 30 seconds; deletion follows either way, even after an interrupt.
                    owner.lock.wait(owner.SHORT_TIMEOUT);
                } catch (InterruptedException e) {
                    owner.logger.debug(waitFailureMessage, e);
                }
            }
        }

        // Cleanup
        owner.connection.deleteScenario(owner.scenarioId);
        owner.started = false;
    }
}
