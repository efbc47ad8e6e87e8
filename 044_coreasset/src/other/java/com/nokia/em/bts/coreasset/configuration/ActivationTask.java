/*
 * Runs one configuration request against the BTS on a worker thread and reports the outcome to a
 * ConfigurationListener2. doInBackground opens a scenario on the owner's scenarioRequest and sends
 * the owner's payload. It then waits first for a ResponseMessage that accepts the request and then
 * for a TypeCodeMessage carrying the final code. Failure callbacks fire from the background step,
 * while onSuccess is left to done, which reads the Boolean result and always resets the owner's
 * scenario first.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.ScenarioListener;
import com.nokia.em.bts.coreasset.message.TypeCodeMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.util.concurrent.ExecutionException;

class ActivationTask extends WorkerThread {
    private final ConfigurationListener2 listener;
    final CoreAssetController owner;
    /**
     * Log texts, filled once at class load: index 0 for the snapshot-mode debug line, index 1 as
     * the prefix of the error logged in done.
     */
    private static final String[] strings;

    static {
        String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    // Decodes the XOR-encoded string constants
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    ActivationTask(final CoreAssetController owner, final ConfigurationListener2 listener) {
        this.owner = owner;
        this.listener = listener;
    }

    protected Object doInBackground() {
        // In snapshot mode nothing is sent and no scenario is opened; the listener gets failure
        // 85, and the false result keeps done from calling onSuccess.
        if (BTSCoreFactory.isSnapshotMode()) {
            this.owner.logger.debug(com.nokia.em.bts.coreasset.configuration.ActivationTask.strings[0]);
            this.listener.onFailure(85);
            return false;
        }
        int scenarioId = this.owner.scenarioRequest.createScenario();
        BtsMessage response;
        ScenarioListener dcm;
        dcm = new ScenarioListener(scenarioId, this.owner.buildPayload(), 7, 12);
        this.owner.scenarioRequest.sendToBTS(dcm);
        response = this.owner.scenarioRequest.receiveFromBTS(scenarioId);
        if (response instanceof ResponseMessage) {
            // A rejected request passes the BTS error code on and removes the scenario, and no
            // second message is awaited.
            if (!((ResponseMessage)response).isSuccess()) {
                this.listener.onErrorResponse(((ResponseMessage)response).getErrorCode());
                this.owner.scenarioRequest.deleteScenario(scenarioId);
                return false;
            }
            this.listener.onAccepted();
            // After acceptance the same variable holds the second message, so the checks below
            // test that message, and a null second message ends in failure 87.
            response = this.owner.scenarioRequest.receiveFromBTS(scenarioId);
            if (response instanceof TypeCodeMessage) {
                int code = ((TypeCodeMessage)response).getCode();
                this.owner.scenarioRequest.deleteScenario(scenarioId);
                // Only code 36 counts as success; any other code reaches onFailure unchanged.
                if (code == 36) {
                    return true;
                }
                this.owner.resetScenario();
                this.listener.onFailure(((TypeCodeMessage)response).getCode());
                return false;
            }
        }
        // Reached when the first reply is not a ResponseMessage or the second is not a
        // TypeCodeMessage: a reply of another type gives failure 28, and no reply at all gives 87.
        this.owner.scenarioRequest.deleteScenario(scenarioId);
        this.owner.resetScenario();
        if (response != null) {
            this.listener.onFailure(28);
            return false;
        }
        this.listener.onFailure(87);
        return false;
    }

    @Override
    protected void done() {
        try {
            this.owner.resetScenario();
            // If doInBackground threw, getResult raises ExecutionException, which is logged with
            // its cause and reported as failure 30; a false result needs nothing more because the
            // listener was already told.
            if (((Boolean)this.getResult()).booleanValue()) {
                this.listener.onSuccess();
            }
        }
        catch (ExecutionException e) {
            this.owner.logger.error(new StringBuilder(com.nokia.em.bts.coreasset.configuration.ActivationTask.strings[1]).append(e.getCause()).toString());
            this.listener.onFailure(30);
            return;
        }
    }
}
