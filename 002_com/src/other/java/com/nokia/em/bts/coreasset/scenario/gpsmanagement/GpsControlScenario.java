package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.GpsStartMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;

import org.apache.log4j.Logger;

/**
 * <p>The GpsControlScenario to enable or disable the BTS's GPS hardware using a GpsStartMessage
 * sent through the connection to the BTS.</p>
 * 
 */
public class GpsControlScenario implements Scenario {

    /**
     * the connection to the BTS
     */
    BtsConnection connection;
    /**
     * the callback to notify the listener
     */
    private ScenarioCallback listener;
    /**
     * true once the scenario has been started
     */
    boolean started;
    /**
     * the int to identify the scenario
     */
    int scenarioId;
    /**
     * the logger for logging and tracing
     */
    private Logger log;
    /**
     * the boolean to check if it is enable
     */
    private boolean enabled;
    /**
     * the boolean to check if it is interrupted
     */
    private boolean interrupted;
    /**
     * the gps mode
     */
    private int mode;

    /**
     * the timeout for the BTS response in milliseconds
     */
    private static final int TIMEOUT = 60000;

    private BtsMessage.TargetType origin = BtsMessage.TargetType.BTS;

    /**
     * the decoded log and exception texts
     */
    private static final String[] MESSAGES;

    static {
        String[] encoded = { "", "", "", "", "", "" };
        MESSAGES = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            MESSAGES[index] = decode(encoded[index]);
        }
    }

    /**
     * Decodes a text by xor-ing each character with a five-step key.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 63;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The constructor of the GpsControlScenario
     * 
     * @param connection the connection to the BTS
     * @param listener the callback to notify the listener
     * @param mode the gps mode
     * @param enabled if the gps is enable or not
     */
    public GpsControlScenario(BtsConnection connection, ScenarioCallback listener, int mode, boolean enabled) {
        this.log = Logger.getLogger(getClass());
        this.connection = connection;
        this.listener = listener;
        this.mode = mode;
        this.enabled = enabled;
        started = false;

        // Toggles the shared flag when the reset scenario flag is set.
        if (GpsResetScenario.flipped) {
            CoreAssetUtil.flipFlag = !CoreAssetUtil.flipFlag;
        }
    }

    /**
     * The constructor of the GpsControlScenario
     * 
     * @param connection the connection to the BTS
     * @param listener the callback to notify the listener
     * @param mode the gps mode
     * @param enabled if the gps is enable or not
     * @param origin the target type of the start message
     */
    public GpsControlScenario(BtsConnection connection, ScenarioCallback listener, int mode, boolean enabled,
            BtsMessage.TargetType origin) {
        this(connection, listener, mode, enabled);
        this.origin = origin;
    }

    /**
     * <p>
     * Starts the scenario in its own thread.
     * </p>
     * 
     * @throws IllegalStateException if the scenario was already started
     */
    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException(MESSAGES[5]);
        }
        started = true;
        interrupted = false;
        new StartThread(this).start();
    }

    /**
     * Sends the start message to the BTS, waits for the response and notifies the listener.
     * 
     */
    protected Object execute() {
        boolean flip = GpsResetScenario.flipped;
        // nothing is sent while the core asset is disabled
        if (CoreAssetUtil.isDisabled()) {
            log.debug(MESSAGES[4]);
            listener.failed(85);
            return null;

        }

        scenarioId = connection.createScenario();
        GpsStartMessage startMessage = new GpsStartMessage(this.scenarioId, this.mode, this.enabled, origin);
        connection.sendToBTS(startMessage);
        BtsMessage response = connection.receiveFromBTS(scenarioId, TIMEOUT);
        if (response instanceof ErrorMessage) {
            ErrorMessage error = (ErrorMessage) response;
            if (error.isOk()) {
                listener.succeeded();
                if (!flip) {
                    return null;
                }
            }
            listener.failed(error.getCause());
            if (!flip) {
                return null;
            }
        }
        if (response instanceof FailureMessage) {
            log.debug(MESSAGES[2]);
            listener.failed(68);
            if (!flip) {
                return null;
            }
        }
        if (response == null) {
            if (interrupted) {
                log.debug(MESSAGES[1]);
                if (!flip) {
                    return null;
                }
            }
            log.debug(MESSAGES[3]);
            listener.failed(87);
            if (!flip) {
                return null;
            }
        }
        log.error(MESSAGES[0]);
        listener.failed(28);
        return null;
    }

    /**
     * Sets the interrupted status and asks the connection to interrupt the scenario, if it was started.
     * 
     * @return always true
     */
    @Override
    public boolean interrupt() {
        if (started) {
            interrupted = true;
            connection.interruptScenario(scenarioId);
        }
        return true;
    }

}
