/*
 * Runs the create exchange for a ScenarioExecutor and reports to its ScenarioListener, using the
 * executor's fields as shared state. execute creates a scenario id and stores it on the executor
 * so interrupt can target it. It then sends a ScenarioCreateMessage2 with the executor's
 * auto-retry flag and target, and waits for the reply. cleanup deletes that id and clears running
 * so the executor can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.ScenarioCreateMessage2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class StartWorker extends WorkerThread {
    final ScenarioExecutor executor;
    private static final String[] MESSAGES = { decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("") };

    StartWorker(ScenarioExecutor executor) {
        this.executor = executor;
    }

    /**
     * Decodes an XOR-obfuscated string literal.
     */
    private static String decode(String text) {
        int[] key = { 93, 122, 45, 71, 74 };
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ key[index % 5]);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    @Override
    protected Object execute() {
        // In snapshot mode nothing is sent, and the listener fails with 0x55.
        if (BTSCoreFactory.isSnapshotMode()) {
            executor.logger.debug(MESSAGES[5]);
            executor.listener.scenarioFailed(0x55);
            return null;
        }

        // Create and start scenario
        executor.scenarioId = executor.connection.createScenario();
        ScenarioCreateMessage2 t = new ScenarioCreateMessage2(executor.scenarioId, executor.autoRetry, executor.target);
        executor.connection.sendToBTS(t);
        // Unlike HardwareScenario, no timeout is passed here.
        BtsMessage r = executor.connection.receiveFromBTS(executor.scenarioId);

        if (r instanceof ResponseMessage) {
            ResponseMessage rsp = (ResponseMessage) r;
            if (rsp.isSuccessful()) {
                executor.logger.debug(MESSAGES[0]);
                executor.listener.scenarioStarted();
                return null;
            }
            // An unsuccessful response forwards the BTS error code unchanged and appends it to the
            // log message.
            int result = rsp.getErrorCode();
            executor.logger.debug(MESSAGES[4] + result);
	        executor.listener.scenarioFailed(result);
            return null;
        }

        if (r == null) {
            // A null reply after interrupt is only logged, so the listener gets no callback.
            // Without an interrupt, a null reply fails with 0x57.
            if (executor.interrupted) {
                executor.logger.debug(MESSAGES[2]);
                return null;
            }
            executor.logger.debug(MESSAGES[1]);
            executor.listener.scenarioFailed(0x57);
            return null;
        }

        // Any reply that is neither a ResponseMessage nor null ends with 0x1C.
        executor.logger.error(MESSAGES[3]);
        executor.listener.scenarioFailed(0x1C);
        return null;
    }

    @Override
    protected void cleanup() {
        // Deletes whatever id execute stored, then frees the executor for another start.
        executor.connection.deleteScenario(executor.scenarioId);
        executor.running = false;
    }
}
