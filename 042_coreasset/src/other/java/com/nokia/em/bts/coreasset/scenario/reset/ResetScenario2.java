/*
 * Describes a single reset request to the base station and hands the exchange to a ResetWorker
 * running in the background. This object holds the state the worker reads and writes: the
 * connection, the callback for the outcome, the force flag, the target unit, a retry counter and a
 * started flag. The worker clears the counter and the flag when it finishes, so start30 can only
 * run again after that.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestCallback;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import org.apache.log4j.Logger;

public class ResetScenario2 implements Scenario {

    BtsTestCallback testCallback;
    Boolean forceReset;
    BtsConnection connection;
    /**
     * Set by start30 and cleared by ResetWorker.onFinished, so one scenario never has two workers
     * at once.
     */
    boolean started;
    private static final int MAX_RETRIES = 2;
    private static final int RETRY_DELAY_MS = 10000;
    /**
     * Counts unsuccessful status replies. The worker stops retrying once this exceeds 2 and resets
     * it to 0 when it finishes.
     */
    int retryCount = 0;
    Logger logger;
    // Destination unit of the reset request
    BtsMessage.Destination target = BtsMessage.Destination.BTS;
    private static final String[] strings;


    public ResetScenario2(BtsConnection connection, BtsTestCallback callback, Boolean forceReset) {
        this.logger = Logger.getLogger(this.getClass());
        boolean swapped = ResetScenario.swapped;
        this.testCallback = callback;
        this.forceReset = forceReset;
        this.connection = connection;
        started = false;
        // Whenever ResetScenario.swapped is set, each construction flips the global
        // CoreAssetState.toggled, so building a scenario changes shared state.
        if (swapped != false) {
            CoreAssetState.toggled = !CoreAssetState.toggled;
        }
    }

    public ResetScenario2(BtsConnection connection, BtsTestCallback callback, Boolean forceReset, BtsMessage.Destination destination) {
        this(connection, callback, forceReset);
        this.target = destination;
    }

    @Override
    public void start30() {
        logger.debug(ResetScenario2.strings[1] + testCallback);
        // A second call before the worker's onFinished has run throws instead of starting a
        // parallel reset.
        if (started != false) {
            throw new IllegalStateException(ResetScenario2.strings[2]);
        }
        started = true;
        // The worker keeps a reference to this scenario and reads its connection, flags and
        // counter directly.
        ResetWorker worker = new ResetWorker(this);
        worker.start();
    }

    @Override
    public boolean cancel() {
        // Only logs. A running worker is not stopped, and false tells the caller nothing was
        // cancelled.
        logger.debug(ResetScenario2.strings[0]);
        return false;
    }

    // Reverses the XOR masking of the constant strings
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // Interning makes equal decoded constants share one String instance.
        return new String(chars).intern();
    }


    static {
        String[] stringArray = new String[3];
        stringArray[0] = decode("");
        stringArray[1] = decode("");
        stringArray[2] = decode("");
        strings = stringArray;
    }
}
