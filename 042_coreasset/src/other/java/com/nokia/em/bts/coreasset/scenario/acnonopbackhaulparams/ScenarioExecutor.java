/*
 * Runs one backhaul-parameter exchange with the BTS on a background task: start4 may be called
 * once, and the task creates a scenario, sends a ParamsRequest holding the params, waits for one
 * reply and reports the outcome to the controller. If CoreAssetState reports a run in progress, it
 * reports failure without creating a scenario. A successful StatusMessage leads to
 * notifyParamsSet; a FailureMessage2, an unsuccessful status or any other reply leads to
 * notifyFailure with a code.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class ScenarioExecutor implements Scenario {

    BtsConnection connection;
    private BtsController controller;
    private BackhaulParams params;
    private Logger logger;

    /**
     * Set on the first start4 and never reset, so an instance runs at most once.
     */
    boolean started = false;
    /**
     * Assigned from createScenario; the reply is awaited under this id.
     */
    int scenarioId;

    public ScenarioExecutor(BtsConnection connection, BtsController controller, BackhaulParams params) {
        this.connection = connection;
        this.controller = controller;
        this.params = params;
        logger = Logger.getLogger(getClass());
    }

    @Override
    public void start4() {
        // A second call throws IllegalStateException even after the first run has finished.
        if (started) {
            throw new IllegalStateException("");
        }
        started = true;

        // The exchange runs on the background task, so start4 returns before the BTS replies.
        createThread().start();
    }

    private BackgroundTask createThread() {
        return new TaskImpl();
    }

    protected void runScenario() {

        if (CoreAssetState.isRunning()) {
            controller.notifyFailure(85);
            logger.error("");
            return;
        }

        // The id must come from createScenario before sending, because both the request and the
        // wait for the reply use it.
        scenarioId = connection.createScenario();
        ParamsRequest request = new ParamsRequest(scenarioId, params);
        connection.sendToBTS(request);

        // Blocks only the background task while waiting for one reply to this scenario, passing
        // 60000L as the wait limit.
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        handleResponse(response);
    }

    @Override
    public boolean isReady() {
        // Reports ready whether or not the scenario has started.
        return true;
    }

    private class TaskImpl extends BackgroundTask {
        @Override
        protected void execute() {
            runScenario();
        }
    }

    /**
     * A reply that is neither FailureMessage2 nor StatusMessage, including null, skips both
     * branches and reaches the fallback failure at the end.
     */
    private void handleResponse(BtsMessage response) {
        if (response instanceof FailureMessage2) {
            controller.notifyFailure(68);
            logger.error("");
            return;

        } else if (response instanceof StatusMessage) {

            StatusMessage statusMessage = (StatusMessage) response;

            if (!statusMessage.isSuccessful()) {

                controller.notifyFailure(statusMessage.getErrorCode());
                logger.error("" + statusMessage.getErrorDescription());
                return;
            } else {
                // The controller receives the same params object that was sent.
                controller.notifyParamsSet(params);
                return;
            }
        }
        controller.notifyFailure(28);
        logger.error("");
    }
}
