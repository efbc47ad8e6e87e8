/*
 * Runs one hardware configuration exchange with the base station on a background thread and
 * reports the outcome through a HwCallback. start marks the instance running and hands it to
 * HwControlTask, whose runTask calls runScenario. That method opens a connection scenario, sends
 * one ConfigureMessage built from the mode and the four flags, waits for one reply and maps it to
 * a callback result. The running flag is shared with the task, which clears it when the task
 * finishes, so the same instance can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.ConfigureMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import org.apache.log4j.Logger;

public class HwControlScenario implements Scenario {

    private Logger logger = Logger.getLogger(getClass());

    private BtsConnection connection;
    private HwCallback callback;

    private boolean forced;
    private boolean silent;
    private boolean persistent;
    private boolean verbose;
    /**
     * Defaults to BTS; only the two richer constructors replace it, and the value is copied into
     * the ConfigureMessage.
     */
    private BtsMessage.Destination mode = BtsMessage.Destination.BTS;

    private int scenarioId;
    /**
     * Package-visible so HwControlTask can clear it; set in start, cleared at the end of
     * runScenario and again in the task's onFinished.
     */
    boolean running;

    /**
     * Log and exception texts, looked up by position and filled once at class load from the table
     * below.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "" };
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
                    key = 103;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded texts share a single instance.
        return new String(chars).intern();
    }

    /**
     * Leaves mode at BTS and all four flags false.
     */
    public HwControlScenario(BtsConnection connection, HwCallback callback) {
        this.connection = connection;
        this.callback = callback;
    }

    public HwControlScenario(BtsConnection connection, HwCallback callback, BtsMessage.Destination mode) {
        this(connection, callback);
        this.mode = mode;
    }

    public HwControlScenario(BtsConnection connection, HwCallback callback, BtsMessage.Destination mode,
                             boolean forced, boolean silent, boolean persistent, boolean verbose) {
        this(connection, callback, mode);
        this.forced = forced;
        this.silent = silent;
        this.persistent = persistent;
        this.verbose = verbose;
    }

    @Override
    public void start() {
        // A second start while the earlier task is still going throws, instead of sending a second
        // configuration over the same connection.
        if (running) {
            throw new IllegalStateException(STRINGS[0]);
        }
        running = true;
        new HwControlTask(this).start();
    }

    /**
     * Runs on the background thread and blocks until a reply arrives or the wait times out; every
     * path returns true to runTask.
     */
    protected Object runScenario() {
        // When the core asset is busy, nothing is sent and the callback is not called; running is
        // then cleared only by the task's onFinished.
        if (CoreAssetState.isRunning()) {
            logger.debug(STRINGS[3]);
            return true;
        }

        BtsMessage message;

        // The id scopes the following send and receive, and it is deleted once the reply has been
        // handled.
        scenarioId = connection.createScenario();
        connection.sendToBTS(new ConfigureMessage(scenarioId, mode, forced, silent, persistent, verbose));
        // onSent fires after the send returns and before the wait begins.
        callback.onSent();
        // Waits at most 60000 ms; a null result is treated as no reply.
        message = connection.receiveFromBTS(scenarioId, 60000L);

        // A StatusMessage passes on its own success flag or code. FailureMessage2 gives the fixed
        // code 68. Any other message is logged and gives 28. Null is only logged, and the callback
        // hears nothing.
        if (message instanceof StatusMessage) {
            StatusMessage statusMessage = (StatusMessage) message;
            if (!statusMessage.isSuccess()) {
                callback.onError(statusMessage.getCode());
            } else {
                callback.onSuccess();
            }
        } else if (message instanceof FailureMessage2) {
            callback.onError(68);
        } else if (message != null) {
            logger.error(STRINGS[1]);
            callback.onError(28);
        } else {
            logger.error(STRINGS[2]);
        }

        running = false;

        connection.deleteScenario(scenarioId);
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }

}
