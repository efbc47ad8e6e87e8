/*
 * Runs one scenario on a BTS connection. start() hands the work to a background task, whose
 * execute() creates a scenario, sends the start message to the chosen target and maps the replies
 * onto status codes on the BtsControl. After a ParamsMessage the task keeps polling for
 * StatusMessage updates until stop() clears the running flag and sends the stop message. The flag
 * is read and written under the instance lock because the caller's thread and the background
 * thread share it. The task's finished hook clears the flag and deletes the scenario by id, so
 * start() can be called again.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.message.ParamsMessage;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.message.StopScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class TechLogScenario4 implements Scenario {

    BtsConnection btsConnection;
    private BtsControl controller;
    private boolean running = false;
    Logger logger = Logger.getLogger(this.getClass());
    /**
     * Assigned in execute() and used later by stop() and the finished hook; before execute()
     * assigns it, it holds the int default 0.
     */
    int scenarioId;
    /**
     * Timeout for each poll in the status loops; the first reply gets 60000 ms instead.
     */
    private final int timeoutMs = 5000;


    private BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;


    public TechLogScenario4(BtsConnection btsConnection, BtsControl controller) {
        this.btsConnection = btsConnection;
        this.controller = controller;
    }

    /**
     * Same as the two-argument constructor, but replaces the default BTS target.
     */
    public TechLogScenario4(BtsConnection btsConnection, BtsControl controller, BtsMessage.MessageTarget target) {
        this(btsConnection, controller);
        this.target = target;

    }

    @Override
    public void start() {
        logger.trace("");

        // A second start() while the task runs is rejected, so each instance drives at most one
        // scenario at a time.
        if (isRunning()) {
            logger.debug("");
            throw new IllegalStateException("");
        }

        // Run the scenario in a background task which deletes the scenario when it finishes
        ScenarioCleaner cleaner = new ScenarioCleaner(this);
        // The flag is set before the task starts, so the status loop in execute() sees it as true
        // on its first check.
        setRunning(true);
        cleaner.start();
    }

    // Runs in the background task
    protected Object execute() {
        // Read once per run, so changing the flag mid-run does not alter this run's branch
        // choices.
        boolean verbose  = TechLogScenario3.verbose;
        logger.debug("");

        // In snapshot mode no scenario is run, the status is reported directly
        if (CoreAssetFactory.isSnapshotMode())
        {
            logger.debug("");
            controller.setStatus(0x55);
            controller.updateStatus(0x55);
            return true;
        }

        scenarioId = btsConnection.createScenario();

        btsConnection.sendToBTS(new StartScenarioMessage(scenarioId, target ));

        // Wait response
        BtsMessage response = btsConnection.receiveFromBTS(scenarioId, 60000L);

        // Analyze response
        analyze:
        {
            // The first status comes from getStatus(), while updateStatus gets getCode().
            if (response instanceof ParamsMessage) {
                ParamsMessage message = (ParamsMessage) response;
                logger.debug("");

                controller.setStatus(message.getStatus());
                controller.updateStatus(message.getCode());

                // Status messages are received until scenario is stopped
                if (!verbose ) {
                    // Ends only after stop() or the finished hook clears the flag; each pass waits
                    // at most timeoutMs for a message.
                    while (isRunning()) {
                        response = btsConnection.receiveFromBTS(scenarioId, timeoutMs);
                        if (response instanceof StatusMessage) {
                            StatusMessage statusMessage = (StatusMessage) response;
                            controller.updateStatus(statusMessage.getStatus());
                        }
                    }
                    break analyze;
                }
                // Receives at least once even if already stopped, then falls through to the checks
                // below with the last response.
                do {
                    response = btsConnection.receiveFromBTS(scenarioId, timeoutMs);
                    if (response instanceof StatusMessage) {
                        StatusMessage statusMessage = (StatusMessage) response;
                        controller.updateStatus(statusMessage.getStatus());
                    }
                } while (isRunning());
            }
            // Without verbose the result code is final; with verbose, control goes on to the later
            // steps.
            if (response instanceof ResultMessage) {
                    logger.debug("");
                    controller.setStatus(((ResultMessage) response).getCode());
                    controller.updateStatus(((ResultMessage) response).getCode());
                    if (!verbose ) {
                        break analyze;
                    }

            }
            if (response instanceof ErrorMessage) {

                    logger.debug("");
                    controller.setStatus(0x44);
                    controller.updateStatus(0x44);

                    if (!verbose ) {
                        break analyze;
                    }

            }
            // Reached when the response matched no branch, such as a StatusMessage or a
            // non-message from a timed-out receive, and in verbose mode after every branch above.
            logger.debug("");
            controller.setStatus(0x1C);
            controller.updateStatus(0x1C);
        }
        logger.debug("");

        return true;
    }


    @Override
    public boolean stop() {

        // The flag is cleared before sending stop, so the polling loop ends after its current
        // receive returns.
        setRunning(false);
        logger.debug("");
        btsConnection.sendToBTS(new StopScenarioMessage(scenarioId));

        return true;
    }


    private synchronized void setRunning(boolean running) {
        this.running = running;
    }

    protected synchronized boolean isRunning() {
        return running;
    }

    // Background task that runs the scenario and deletes it when finished
    static class ScenarioCleaner extends BackgroundTask {

        // Enclosing scenario
        final TechLogScenario4 parent;

        ScenarioCleaner(TechLogScenario4 enclosingClass) {
            parent = enclosingClass;
        }

        // Runs the scenario
        protected Object doWork() {
            // The result of execute() is returned as the task's result.
            return parent.execute();
        }


        @Override
        protected void finished() {
            parent.logger.debug(cleanupMessage);
            // Clearing the flag here lets start() pass its running check again.
            parent.setRunning(false);
            parent.btsConnection.deleteScenario(parent.scenarioId);

        }
        private static final String cleanupMessage = "";

    }

    public BtsMessage.MessageTarget getTarget() {
        return target;
    }

    /**
     * Only affects runs started afterwards, because execute() reads the target when it sends the
     * start message.
     */
    public void setTarget(BtsMessage.MessageTarget target) {
        this.target = target;
    }
}
