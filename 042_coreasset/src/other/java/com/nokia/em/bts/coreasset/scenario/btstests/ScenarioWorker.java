/*
 * Runs the load sequence of a ScenarioRunner off the caller's thread. It registers a scenario on
 * the connection, sends a load request, waits for the reply for that id and turns the reply into
 * listener calls. A reply of mode 34 starts a file transfer, which either sends the local scenario
 * file or fetches one offered by the far side, and the resulting file goes to scenarioFileReady.
 * Other outcomes are reported as a number through reportStatus. doWork returns true for handled
 * replies and false for failures, and cleanup deletes the scenario and clears the runner's started
 * flag.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ScenarioConfigMessage;
import com.nokia.em.bts.coreasset.message.ScenarioLoadRequest;
import com.nokia.em.bts.coreasset.scenario.OperationFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.io.File;

class ScenarioWorker extends BackgroundTask {

    final ScenarioRunner runner;

    private static final String[] STRINGS;

    static {
        String[] strings = new String[8];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        STRINGS = strings;
    }

    // strings are stored XOR-encoded with a repeating five-value key and decoded once at class load
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    ScenarioWorker(ScenarioRunner runner) {
        this.runner = runner;
    }

    protected Object doWork() {

        // While the core asset is running, no scenario is created, so scenarioId keeps its earlier
        // value and the call still returns true.
        if (CoreAsset.isRunning()) {
            runner.logger.debug(STRINGS[5]);
            runner.callback.reportStatus(85);
            return true;
        }

        if (runner.connection != null) {
            // The id is stored on the runner so that deliver and cleanup address the same
            // scenario.
            runner.scenarioId = runner.connection.createScenario();

            ScenarioLoadRequest loadRequest = new ScenarioLoadRequest(runner.scenarioId, runner.path, runner.priority, runner.target);

            runner.connection.sendToBTS(loadRequest);

            // The listener hears that loading began before the blocking wait for the reply.
            runner.callback.loadStarted();

            BtsMessage response = runner.connection.receiveFromBTS(runner.scenarioId);

            if (response instanceof ScenarioConfigMessage) {

                ScenarioConfigMessage config = (ScenarioConfigMessage) response;

                if (config.getMode() == 34) {
                    File result = null;
                    // An exception from the transfer is reported the same way as a null file:
                    // status 7, an error log, and false.
                    try {
                        result = handleInitializeResponse(config);
                    } catch (Exception e) {
                        runner.callback.reportStatus(7);
                        runner.logger.error(STRINGS[3]);
                        return false;
                    }
                    if (result != null) {
                        runner.callback.scenarioFileReady(result);
                        return true;
                    } else {
                        runner.callback.reportStatus(7);
                        runner.logger.error(STRINGS[2]);
                        return false;
                    }
                } else
                    switch (config.getMode()) {
                        case 41:
                            runner.callback.reportStatus(5);
                            break;
                        case 42:
                            runner.callback.reportStatus(8);
                            break;
                        default:
                            runner.callback.reportStatus(-1);
                            break;
                    }
                return true;
            } else {
                // A null reply also lands here, because instanceof is false for null, and it is
                // concatenated into the log as "null".
                runner.logger.error(STRINGS[6] + response + STRINGS[1]);
                runner.callback.reportStatus(-1);
                return false;
            }
        } else {
            runner.logger.error(STRINGS[7]);
            runner.callback.reportStatus(-1);
            return false;
        }
    }

    private File handleInitializeResponse(ScenarioConfigMessage config) {

        File result = null;

        FileTransferRequest incomingScenario = config.getTransfer();

        // If nothing is offered, or the offered name or path equals one of the fixed values, the
        // local file at runner.path is sent instead of one being received.
        if (incomingScenario == null || incomingScenario.getName().equals(STRINGS[4]) || incomingScenario.getPath().equals(STRINGS[0])) {

            // The outgoing request starts from the factory's transfer settings, and only its path
            // is replaced.
            FileTransferRequest outgoingScenario = OperationFactory.getTransferConfig();

            outgoingScenario.setPath(runner.path);

            FileTransferHandler outgoingScenarioTransferHandler = runner.connection.getFileTransferFactory().createHandler();
            outgoingScenarioTransferHandler.setRequest(outgoingScenario);
            result = outgoingScenarioTransferHandler.transfer();

        } else {

            FileTransferHandler incomingScenarioTransferHandler = runner.connection.getFileTransferFactory().createHandler();
            incomingScenarioTransferHandler.setRequest(incomingScenario);
            result = incomingScenarioTransferHandler.transfer();

            // After receiving, the received file's name is sent back in a FileListMessage for this
            // scenario id. The outgoing branch sends no such list.
            String[] strings = { incomingScenario.getName() };

            runner.connection.sendToBTS(new FileListMessage(runner.scenarioId, strings));
        }
        return result;
    }

    @Override
    protected void cleanup() {
        // This deletes whatever id scenarioId holds at this point, which doWork assigns only when
        // a connection exists and the core asset is not running.
        runner.connection.deleteScenario(runner.scenarioId);
        // Clearing the flag lets ScenarioRunner.start accept another call.
        runner.started = false;
    }

}
