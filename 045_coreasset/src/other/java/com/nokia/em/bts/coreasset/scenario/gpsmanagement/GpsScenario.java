/*
 * Runs one GPS scenario exchange with the BTS and reports its result to a GpsCallback. start marks
 * the instance as started and launches a StartTask. execute gets a scenario id, sends a
 * GpsScenarioMessage built from mode, enableFlag and the message origin, waits up to TIMEOUT for
 * the reply and maps it onto onSuccess or onFailure. interrupt flags the run and asks the
 * connection to abort the id. Construction updates CoreAsset.scenarioCounter based on
 * GpsResetScenario.enabled, and execute reads the same flag.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.GpsScenarioMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;

import org.apache.log4j.Logger;

public class GpsScenario implements Scenario {
   
    BtsConnection connection;
    private GpsCallback callback;
    boolean started;
    int scenarioId;
    private Logger logger = Logger.getLogger(getClass());
    private boolean enableFlag;
    private boolean interrupted;
    private int mode;
    private static final int TIMEOUT = 60000;
    /**
     * Defaults to BTS. Only the five-argument constructor replaces it, and execute places it in
     * the outgoing message.
     */
    private MessageOrigin sourceType = MessageOrigin.BTS;
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    // Strings are stored XOR-encoded with a five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public GpsScenario(BtsConnection connection, GpsCallback callback, int mode, boolean enableFlag) {
        this.connection = connection;
        this.callback = callback;
        this.mode = mode;
        this.enableFlag = enableFlag;
        this.started = false;

        // A nonzero counter makes later GpsResetScenario constructions toggle enabled, so building
        // these two classes changes the shared flag that both execute methods read.
        if(GpsResetScenario.enabled) {
            CoreAsset.scenarioCounter++;
        }
    }

    public GpsScenario(BtsConnection connection, GpsCallback callback, int mode, boolean enableFlag, MessageOrigin origin) {
        // Delegates the common setup, including the counter update, and then overrides the default
        // origin.
        this(connection, callback, mode, enableFlag);
        this.sourceType = origin;
    }

    @Override
    public void start() {
        // started is never reset, so an instance runs once and a second start throws
        // IllegalStateException.
        if (started) {
            throw new IllegalStateException(STRINGS[7]);
        }

        started = true;
        interrupted = false;

        StartTask startTask = new StartTask(this);
        startTask.start();
    }

    protected Object execute() {

        // When CoreAsset reports itself blocked, nothing is sent and the callback gets cause 85.
        if(CoreAsset.isBlocked()) {
            logger.debug(STRINGS[6]);
            callback.onFailure(85);
            return null;
        }

        scenarioId = connection.createScenario();
        GpsScenarioMessage gpsScenarioMessage = new GpsScenarioMessage(scenarioId, mode, this.enableFlag, sourceType);
        connection.sendToBTS(gpsScenarioMessage);

        // Wait for message
        BtsMessage btsMessage = connection.receiveFromBTS(scenarioId, TIMEOUT);

        // Replies are checked in order: ErrorMessage, FailureMessage, null, then any other reply.
        // While enabled is false, each branch returns after its single callback; while it is true,
        // control continues into the later checks, so the callback may be called several times.
        if (btsMessage instanceof ErrorMessage) {
            ErrorMessage errorMessage = (ErrorMessage) btsMessage;

            // A successful ErrorMessage calls onSuccess; any other ErrorMessage passes its cause
            // code to onFailure.
            if(errorMessage.isSuccess()) {
                logger.debug(STRINGS[5]);
                callback.onSuccess();

                if(!GpsResetScenario.enabled) {
                    return null;
                }
            }

            int cause = errorMessage.getCause();
            logger.debug(STRINGS[3] + cause);
            callback.onFailure(cause);

            if(!GpsResetScenario.enabled) {
                return null;
            }
        }

        // A FailureMessage reply is reported as cause 68.
        if (btsMessage instanceof FailureMessage) {
            logger.debug(STRINGS[2]);
            callback.onFailure(68);

            if(!GpsResetScenario.enabled) {
                return null;
            }
        }

        // A null reply means nothing arrived within TIMEOUT. After an interrupt with enabled
        // false, the method returns without calling the callback; otherwise the callback gets
        // cause 87.
        if (btsMessage == null) {
            if (interrupted) {
                logger.debug(STRINGS[4]);

                if(!GpsResetScenario.enabled) {
                    return null;
                }
            }
            logger.debug(STRINGS[0]);
            callback.onFailure(87);

            if(!GpsResetScenario.enabled) {
                return null;
            }
        }

        // Any other non-null reply ends here with cause 28, logged at error level, as do the
        // branches above when enabled is true.
        logger.error(STRINGS[1]);
        callback.onFailure(28);

        return null;
    }

    @Override
    public boolean interrupt() {
        if (!started) {
            return true;
        }

        // Set before aborting so that the null-reply branch in execute can tell an interruption
        // from a timeout; before start, interrupt does nothing and still returns true.
        interrupted = true;
        connection.interruptScenario(scenarioId);

        return true;
    }
}
