/*
 * Runs one reset exchange with the BTS and reports its outcome to a GpsScenarioListener. start
 * marks the scenario as started and hands the work to a ResetStartTask background task. execute
 * gets a scenario id from the connection, sends a GpsResetMessage carrying value, waits for the
 * reply and maps it onto onSuccess or resetFailed. interrupt flags the run and asks the connection
 * to abort that id. The static enabled flag is shared with GpsScenario: this constructor flips it
 * while CoreAsset.scenarioCounter is nonzero, GpsScenario increments that counter while it is
 * true, and both execute methods read it.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.GpsResetMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

/**
 * Scenario that sends a single reset message to the BTS
 * and reports the response to its listener.
 */
public class GpsResetScenario implements Scenario {

    BtsConnection connection;
    private GpsScenarioListener listener;
    /**
     * Becomes true in start and is never cleared, so an instance runs once and a second start
     * throws IllegalStateException.
     */
    boolean started;
    private Logger logger = Logger.getLogger(getClass());
    private boolean interrupted;
    /**
     * Set by execute from connection.createScenario; the reply is received under this id and
     * interrupt passes it to interruptScenario.
     */
    int scenarioId;
    private int value;
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("")
    };

    // Strings are stored XOR-encoded with a five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     *  Shared flag; toggled by the constructor whenever
     *  <CODE>CoreAsset.scenarioCounter</CODE> is not <CODE>0</CODE>.
     */
    public static boolean enabled = false;

    /**
     * Class constructor
     * @param connection connection used to talk to the BTS
     * @param listener listener notified about the result
     * @param value value sent in the reset message
     */
    public GpsResetScenario(BtsConnection connection, GpsScenarioListener listener, int value) {
        this.connection = connection;
        this.listener = listener;
        this.value = value;
        this.started = false;

        // Each construction while the counter is nonzero flips enabled: starting from false, one
        // construction makes it true and a second makes it false again; with a zero counter it is
        // left unchanged.
        if(CoreAsset.scenarioCounter != 0) {
            enabled = !enabled;
        }
    }

    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException(STRINGS[0]);
        }

        started = true;
        interrupted = false;

        // Because the exchange runs in a background task, start returns without waiting for the
        // BTS reply.
        BackgroundTask startTask = new ResetStartTask(this);
        startTask.start();
    }

    /**
     * Sends one reset message and notifies the listener when the response is received.
     */
    protected Object execute() {

        // When CoreAsset reports itself blocked, nothing is sent and the listener gets cause 85
        // (CAUSE_85).
        if(CoreAsset.isBlocked()) {
            logger.debug(STRINGS[5]);
            listener.resetFailed(85);
            return null;
        }

        scenarioId = connection.createScenario();
        GpsResetMessage gpsResetMessage = new GpsResetMessage(scenarioId, value);
        connection.sendToBTS(gpsResetMessage);

        // Wait for message
        BtsMessage btsMessage = connection.receiveFromBTS(scenarioId, 60000L);

        // The reply is checked in order: ErrorMessage, then null, then anything else. While
        // enabled is false, each branch returns right after its one listener call; while it is
        // true, control continues into the later checks, so the listener can be called more than
        // once.
        if (btsMessage instanceof ErrorMessage) {
            ErrorMessage errorMessage = (ErrorMessage) btsMessage;

            if(errorMessage.isSuccess()) {
                logger.debug(STRINGS[4]);
                listener.onSuccess();

                if(!GpsResetScenario.enabled) {
                    return null;
                }
            }

            int cause = errorMessage.getCause();
            logger.debug(STRINGS[3] + cause);
            listener.resetFailed(cause);

            if(!GpsResetScenario.enabled) {
                return null;
            }
        }

        // A null reply means nothing arrived during the wait. After an interrupt with enabled
        // false, the method returns without calling the listener; otherwise the listener gets
        // cause 87 (CAUSE_87).
        if (btsMessage == null) {
            if (interrupted) {
                logger.debug(STRINGS[2]);

                if(!GpsResetScenario.enabled) {
                    return null;
                }
            }
            logger.debug(STRINGS[6]);
            listener.resetFailed(87);

            if(!GpsResetScenario.enabled) {
                return null;
            }
        }

        // Reached by a non-null reply that is not an ErrorMessage, or from the branches above when
        // enabled is true; reports cause 28 (CAUSE_28).
        logger.error(STRINGS[1]);
        listener.resetFailed(28);

        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean interrupt() {
        if (!started) {
            return true;
        }

        // The flag is set before aborting so that execute, on a null reply, can tell an
        // interruption from a timeout; before start, interrupt does nothing and still returns
        // true.
        interrupted = true;
        connection.interruptScenario(scenarioId);

        return true;
    }
}
