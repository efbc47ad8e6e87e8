/*
 * Starts a job for a target on the base station and passes each result to a StatusListener,
 * working on a background thread. start sets running and launches TrsTask, whose runTask calls
 * runScenario. That method sends one StartMessage and then keeps receiving until a ResultMessage
 * reports done, or until anything else or nothing arrives. stop may interrupt the scenario from
 * another thread. TrsTask deletes the scenario id when the task ends. The connection, running flag
 * and scenarioId are package-visible because TrsTask reads and clears them.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.StartMessage;
import org.apache.log4j.Logger;

public class TrsScenario implements Scenario {

    private Logger logger = Logger.getLogger(getClass());

    /**
     * Package-visible so TrsTask can delete the scenario when the task ends.
     */
    BtsConnection connection;
    private StatusListener listener;

    private String target;
    boolean running = false;
    /**
     * Assigned in runScenario; stop and TrsTask's onFinished use whatever value it holds at that
     * moment, which is 0 before the first assignment.
     */
    int scenarioId;
    /**
     * Held and exposed through getMode and setMode; runScenario does not read it.
     */
    private BtsMessage.Destination mode = BtsMessage.Destination.TRS;

    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            STRINGS[n] = decode(encoded[n]);
        }
    }

    // Reverses the XOR masking of the string table, cycling through a five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public TrsScenario(BtsConnection connection, StatusListener listener, String target) {
        this.connection = connection;
        this.listener = listener;
        this.target = target;
    }

    public TrsScenario(BtsConnection connection, StatusListener listener, String target, BtsMessage.Destination mode) {
        this(connection, listener, target);
        this.mode = mode;
    }

    @Override
    public void start() {
        if (running) {
            throw new IllegalStateException(STRINGS[7]);
        }
        running = true;
        new TrsTask(this).start();
    }

    protected Object runScenario() {
        BtsMessage message;

        // When the core asset is busy, the listener gets the fixed status 85 and no scenario is
        // created.
        if (CoreAssetState.isRunning()) {
            logger.debug(STRINGS[6]);
            listener.onStatus(85);
            return true;
        }

        scenarioId = connection.createScenario();
        // The destination is always TRS here, whatever the mode field holds.
        connection.sendToBTS(new StartMessage(scenarioId, target, BtsMessage.Destination.TRS));

        // Set to true to end the loop; only a ResultMessage that is not done leaves it false.
        boolean millArriba;
        do {
            // Each wait is up to 60000 ms and starts over per message, so results arriving every
            // 50 s keep the loop running well past 60 s in total.
            message = connection.receiveFromBTS(scenarioId, 60000L);

            // Every ResultMessage is forwarded, including the final one whose isDone is true.
            if (message instanceof ResultMessage) {
                ResultMessage resultMessage = (ResultMessage) message;
                millArriba = resultMessage.isDone();

                logger.debug(STRINGS[4]);
                listener.onResult(resultMessage);
            } else if (message instanceof FailureMessage2) {
                logger.debug(STRINGS[3]);
                listener.onStatus(68);
                millArriba = true;
            } else {
                logger.debug(STRINGS[5]);
                listener.onStatus(28);
                millArriba = true;
            }
        } while (!millArriba);
        // The scenario id is not deleted here; TrsTask.onFinished does that.
        return true;
    }

    @Override
    public boolean stop() {
        logger.debug(STRINGS[0]);
        if (connection != null) {
            logger.debug(STRINGS[1]);
            connection.interruptScenario(scenarioId);
        }
        // Cleared at once, so start can be called again while the old task may still be unwinding.
        this.running = false;
        logger.debug(STRINGS[2]);
        return true;
    }

    public BtsMessage.Destination getMode() {
        return mode;
    }

    public void setMode(BtsMessage.Destination mode) {
        this.mode = mode;
    }

}
