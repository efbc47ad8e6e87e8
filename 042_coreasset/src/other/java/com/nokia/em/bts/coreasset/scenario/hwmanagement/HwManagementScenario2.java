/*
 * Runs one hardware management request against the BTS on a background task and passes the result
 * to an HwItem listener as either a message text or a status text. start sets running and hands
 * control to a ScenarioRunner, whose doInBackground calls runScenario. That method creates a
 * connection scenario, sends an HwManagementRequest, waits for the reply under the same scenario
 * id, notifies the listener and then deletes the scenario. The running flag, shared between the
 * caller's thread and the runner, rejects a second start while a run is in progress, and stop does
 * nothing beyond returning true.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.HwManagementRequest;
import com.nokia.em.bts.coreasset.message.ParameterMapMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class HwManagementScenario2 implements Scenario {

    private Logger log = Logger.getLogger(this.getClass());
    private BtsConnection connection;
    private int scenarioId;
    private HwItem listener;

    /**
     * Set by start; cleared both at the end of runScenario and in ScenarioRunner.done.
     */
    boolean running;

    public HwManagementScenario2(BtsConnection connection,
                                 HwItem listener) {
        this.listener = listener;
        this.connection = connection;
    }

    /**
     * Runs the scenario asynchronously
     */
    @Override
    public void start() {
        if (running) {
            throw new IllegalStateException(messages[0]);
        }

        running = true;

        new HwManagementScenario2.ScenarioRunner(this).start();
    }

    @Override
    public boolean stop() {
        // Nothing is cancelled; a request already sent goes on and still reports to the listener.
        return true;
    }

    /**
     * Returns true on every path, so the task result carries no outcome and the listener is the
     * only channel. When CoreAssetState reports running it only logs, sends nothing and leaves
     * running for done to clear.
     */
    protected Object runScenario() {
        if (CoreAssetState.isRunning()) {
            log.debug(messages[12]);
            return true;
        }

        scenarioId = connection.createScenario();

        connection.sendToBTS(new HwManagementRequest(scenarioId));

        // Wait response
        BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000L);

        // Check response type
        if (msg instanceof ParameterMapMessage) {
            ParameterMapMessage response = (ParameterMapMessage) msg;
            // messages[5] is the parameter key holding the reply type, and its value chooses which
            // listener call is made.
            String messageType = (String) response.getParameters().get(messages[5]);

            if (messages[9].equals(messageType)) {
                // Only the messages[9] type passes reply content on, the text stored under key
                // messages[1]; every other outcome becomes a statusChanged call with a fixed text.
                String damMessage = (String) response.getParameters().get(messages[1]);
                listener.messageReceived(damMessage);
            } else if (messages[11].equals(messageType)) {
                listener.statusChanged(messages[4]);
            } else if (messages[13].equals(messageType)) {
                listener.statusChanged(messages[2]);
            } else {
                // A missing or null type also lands here, since equals on a null argument is
                // false.
                listener.statusChanged(messages[3]);
            }
        } else if (msg instanceof FailureMessage2) {
            // FailureMessage2 and any other reply type are both logged as errors, with different
            // texts and different statuses.
            log.error(messages[8]);
            listener.statusChanged(messages[7]);
        } else {
            log.error(messages[6]);
            listener.statusChanged(messages[10]);
        }

        // Cleared before the scenario is deleted; done clears it again.
        running = false;

        connection.deleteScenario(scenarioId);

        return true;
    }


    class ScenarioRunner extends BackgroundTask {

        final com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario2 owner;

        ScenarioRunner(com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario2 owner) {
            super();
            this.owner = owner;
        }

        protected Object doInBackground() {
            return owner.runScenario();
        }

        @Override
        protected void done() {
            // Clearing running here as well covers the early return in runScenario, which skips
            // its own reset.
            owner.running = false;
        }
    }

    private static final String keyA;
    private static final String keyB;
    private static final String keyC;
    private static final String keyD;
    private static final String keyE;
    private static final String[] messages;

    static {
        keyC = decode("");
        keyB = decode("");
        keyD = decode("");
        keyA = decode("");
        keyE = decode("");

        messages = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
    }

    /**
     * Same position-based XOR as in CellActivationScenario, but with a different set of five keys,
     * so texts of the two classes are not interchangeable.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int i = 0;
        // the first character is decoded before the length is checked
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
