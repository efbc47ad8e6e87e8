/*
 * Runs one scenario exchange with the BTS on a background thread for a ScenarioTest, which owns
 * all the state this task reads and writes. runScenario declines when CoreAssetState reports a run
 * in progress. Otherwise it creates a scenario id, sends a create request and branches on the
 * first reply. An acknowledgement with code 34 starts tracking and the timeout timer, then feeds
 * replies into the owner's handleMessage until the owner is marked finished. afterRun passes
 * control back through the owner's finish.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ScenarioCreateRequest;
import com.nokia.em.bts.coreasset.message.ScenarioAckMessage;
import com.nokia.em.bts.coreasset.message.ServiceStateMessage;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.timer.TimerService;

class ScenarioTask extends BackgroundTask {

    /**
     * Shared with ScenarioTest: the task reads its connection, listener, flags and ids and writes
     * scenarioId, so the task keeps no run state of its own.
     */
    final ScenarioTest owner;

    private static final String TEXT;

    static {
        // encoded string, decoded once when the class is loaded
        TEXT = decode("");
    }

    /**
     * XORs each character with one of five fixed keys chosen by its position modulo 5, so index 7
     * uses the key for 7 % 5 = 2; the result is interned so equal texts share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 34;
                break;
            case 1:
                key = 13;
                break;
            case 2:
                key = 62;
                break;
            case 3:
                key = 51;
                break;
            default:
                key = 72;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    ScenarioTask(final ScenarioTest owner) {
        super();
        this.owner = owner;
    }

    /**
     * Returns true only when a run is already in progress; every other path ends in false,
     * including the normal end of the ack-34 receive loop.
     */
    protected Object runScenario() {
        if (CoreAssetState.isRunning()) {
            this.owner.logger
                    .debug(TEXT);
            this.owner.listener.report(85);
            return true;
        } else {
            // Set on the owner before the request is built because handleMessage, sendReport,
            // abort and finish all address the scenario through owner.scenarioId.
            this.owner.scenarioId = this.owner.connection.createScenario();
            ScenarioCreateRequest create = new ScenarioCreateRequest(
                    this.owner.scenarioId, this.owner.identifier,
                    this.owner.parameters, this.owner.type);
            this.owner.connection.sendToBTS(create);
            // Blocks for the first reply to this scenario; its class decides which of the three
            // branches runs.
            BtsMessage ans = this.owner.connection
                    .receiveFromBTS(this.owner.scenarioId);
            if (ans instanceof ScenarioAckMessage) {
                ScenarioAckMessage ack = (ScenarioAckMessage) ans;
                switch (ack.getAckCode()) {
                case 34:
                    BtsTest task = new BtsTest(this.owner.identifier,
                            this.owner.scenarioId, true);
                    this.owner.tracker.track(task);
                    this.owner.listener.start();
                    // Tracking and listener start happen before this check, so an owner whose
                    // running flag was cleared still has the task tracked when false is returned.
                    if (this.owner.running) {
                        // The timeout timer is armed only after the BTS accepts; handleStatus
                        // cancels it at progress 100 and handleStop cancels it on a stop message.
                        TimerService.getInstance().schedule(
                                this.owner.timeoutListener,
                                this.owner.timeout);

                        boolean terminate = false;
                        // terminate is never set true, so the loop ends only through the owner's
                        // finished flag; each pass blocks in receiveFromBTS, so the flag is
                        // checked only between replies.
                        while (!terminate) {
                            if (this.owner.finished) {
                                break;
                            } else {
                                ans = this.owner.connection
                                        .receiveFromBTS(this.owner.scenarioId);
                                this.owner.handleMessage(ans);
                            }
                            terminate = false;
                        }
                    } else {
                        return false;
                    }
                    break;
                // Ack codes 27 and 42 become listener report codes 4 and 6, and any other code
                // reports -1, each returning without starting the loop.
                case 27:
                    this.owner.listener
                            .report(4);
                    return false;
                case 42:
                    this.owner.listener.report(6);
                    return false;
                default:
                    this.owner.listener.report(-1);
                    return false;
                }
            } else if (ans instanceof ServiceStateMessage) {
                this.owner.handleMessage(ans);
                boolean terminate = false;
                while (!terminate) {
                    if (this.owner.finished) {
                        break;
                    } else {
                        ans = this.owner.connection
                                .receiveFromBTS(this.owner.scenarioId);
                        this.owner.handleMessage(ans);
                    }
                    terminate = false;
                }
            } else {
                // Any other first reply returns without a listener report.
                return false;
            }
        }
        return false;
    }

    @Override
    protected void afterRun() {
        // Calling finish here sets finished and interrupts the scenario on the connection, whether
        // or not a handler already did so.
        super.afterRun();
        this.owner.finish();
    }// afterRun

}
