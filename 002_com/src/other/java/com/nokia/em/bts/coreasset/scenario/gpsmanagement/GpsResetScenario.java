package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.GpsResetMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import org.apache.log4j.Logger;

/**
 * <p>
 * The GpsResetScenario to reset the BTS GPS hardware using a GpsResetMessage
 * sent through the connection to the BTS.
 * </p>
 * 
 */
public class GpsResetScenario implements Scenario {

    /**
     * the connection to the BTS
     */
    BtsConnection connection;
    /**
     * the callback to notify the listener
     */
    private GpsCallback handler;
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
     * the boolean to check if it is interrupted
     */
    private boolean interrupted;
    /**
     * the gps mode
     */
    private int mode;

    public static boolean flipped = false;

    /**
     * the decoded log and exception texts
     */
    private static final String[] MESSAGES;

    static {
        String[] encoded = { "", "", "", "", "", "", "" };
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
                    key = 88;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The constructor of the GpsResetScenario
     * 
     * @param connection the connection to the BTS
     * @param callback the callback to notify the listener
     * @param mode the gps mode
     */
    public GpsResetScenario(BtsConnection connection, GpsCallback callback, int mode) {
        this.log = Logger.getLogger(getClass());
        this.connection = connection;
        this.handler = callback;
        this.mode = mode;
        started = false;
        if (CoreAssetUtil.flipFlag) {
            flipped = !flipped;
        }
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
            throw new IllegalStateException(MESSAGES[0]);
        }
        started = true;
        interrupted = false;
        new ResetThread(this).start();
    }

    /**
     * Sends the reset message to the BTS, waits for the response and notifies the handler.
     * 
     */
    protected Object execute() {
        boolean flip = flipped;
        // nothing is sent while the core asset is disabled
        if (CoreAssetUtil.isDisabled()) {
            log.debug(MESSAGES[5]);
            this.handler.resetFailed(85);
            return null;
        }

        scenarioId = connection.createScenario();
        GpsResetMessage resetMessage = new GpsResetMessage(scenarioId, mode);
        connection.sendToBTS(resetMessage);
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        if (response instanceof ErrorMessage) {
            ErrorMessage error = (ErrorMessage) response;
            if (error.isOk()) {
                this.log.debug(MESSAGES[4]);
                handler.resetSucceeded();
                if (!flip) {
                    return null;
                }
            }
            int cause = error.getCause();
            this.log.debug(MESSAGES[2] + cause);
            handler.resetFailed(cause);
            if (!flip) {
                return null;
            }
        }
        if (response == null) {
            if (interrupted) {
                this.log.debug(MESSAGES[1]);
                if (!flip) {
                    return null;
                }
            }
            this.log.debug(MESSAGES[3]);
            this.handler.resetFailed(87);
            if (!flip) {
                return null;
            }
        }
        this.log.error(MESSAGES[6]);
        this.handler.resetFailed(28);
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
            this.interrupted = true;
            this.connection.interruptScenario(this.scenarioId);
        }
        return true;
    }

}
