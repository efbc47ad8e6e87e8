/*
 * Carries out an InterruptibleHwScenario run in the background. It opens a scenario id, sends an
 * HwStartMessage with the scenario's flag and mode, waits with no time limit for the reply and
 * reports the outcome through the scenario's HwNoticeType callback. It reads and writes the
 * scenario's package-visible fields directly. onFinished deletes the scenario id and clears
 * started, so the scenario can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.HwStartMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Task responsible for managing hardware.
 * It triggers a callback (HwNoticeType) when it is over.
 * 
 * @see InterruptibleHwScenario
 */

class InterruptibleHwTask extends BackgroundTask {

    final InterruptibleHwScenario scenario;

    InterruptibleHwTask(InterruptibleHwScenario scenario) {
        this.scenario = scenario;
    }

    /**
     * Always returns null; the outcome reaches the caller only through notifySuccess or
     * notifyFailure. When CoreAssetState reports running, the start message is never sent and
     * failure 85 is reported.
     */
    protected Object doWork() {
        if(CoreAssetState.isRunning()) {
            scenario.logger.debug(messages[3]);
            scenario.callback.notifyFailure(85);
            return null;
        }
        // The id is stored on the scenario before sending, so that interrupt can target it and
        // onFinished can delete it.
        scenario.scenarioId = scenario.connection.createScenario();
        HwStartMessage hwStartMessage = new HwStartMessage(scenario.scenarioId, scenario.flag, scenario.mode);
        scenario.connection.sendToBTS(hwStartMessage);
        Object response = scenario.connection.receiveFromBTS(scenario.scenarioId);
        if(response instanceof StatusMessage) {
            StatusMessage statusMessage = (StatusMessage)response;
            if(statusMessage.isSuccess()) {
                scenario.logger.debug(messages[5]);
                scenario.callback.notifySuccess();
                return null;
            }
            int statusCode = statusMessage.getErrorCode();
            scenario.logger.debug(messages[2] + statusCode);
            scenario.callback.notifyFailure(statusCode);
            return null;
        }
        // A null reply ends the run silently, with no callback, when interrupted is set; otherwise
        // it is reported as failure 87. Any reply that is neither a StatusMessage nor null gives
        // failure 28.
        if(response == null) {
            if(scenario.interrupted) {
                scenario.logger.debug(messages[4]);
                return null;
            } else {
                scenario.logger.debug(messages[1]);
                scenario.callback.notifyFailure(87);
                return null;
            }
        } else {
            scenario.logger.error(messages[0]);
            scenario.callback.notifyFailure(28);
            return null;
        }
    }

    @Override
    protected void onFinished() {
        scenario.connection.deleteScenario(scenario.scenarioId);
        scenario.started = false;
    }

    /**
     * Used by position: 0 for an unexpected reply, 1 for a null reply without interrupt, 2 for a
     * status failure (followed by the code), 3 when the core asset is running, 4 for an
     * interrupted run and 5 for success.
     */
    private static final String messages[];
    // Messages are stored XOR-encoded and decoded once when the class is loaded.
    static {
        String encoded[] = { "", "", "", "", "", "" };
        messages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            messages[i] = decode(encoded[i]);
        }
    }

    /**
     * The same position-keyed XOR as in the scenario classes, but with its own set of five keys.
     */
    private static String decode(String s) {
        char chars[] = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 108;
                break;
            case 1:
                key = 85;
                break;
            case 2:
                key = 119;
                break;
            case 3:
                key = 4;
                break;
            default:
                key = 6;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
