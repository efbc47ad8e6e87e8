package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.EnableAutoconfMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

/**
 * Class implementing the enable autoconfiguration scenario. Arranges
 * the messages with BTS. Does not update the internal DB.
 *
 */
public class AutoconfEnableScenario implements Scenario {
    private BtsConnection connection;
    private AutoconfCallback.AutoconfStateListener listener;
    private int scenarioId;
    private AutoconfCallback callback;
    private TargetType destination = TargetType.BTS;
    private Logger log;
    boolean running;

    /** Log and exception texts of this scenario. */
    private static final String[] TEXTS = decode(new String[] { "", "", "", "", "", "", "" },
            new int[] { 26, 26, 72, 6, 72 });

    /*
     * Restores the stored texts by XOR-ing each character with the key,
     * repeated every five characters.
     */
    private static String[] decode(String[] encoded, int[] key) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key[i % 5]);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }
    
    /**
     * Constructor initializes scenario parameters.
     * 
     * @param connection Interface to the BTS environment 
     * @param callback Reference to handling functions
     * @param listener Object that receives the state change events from the BTS
     */
    public AutoconfEnableScenario (BtsConnection connection, 
            AutoconfCallback callback, AutoconfCallback.AutoconfStateListener listener) {
        log = Logger.getLogger(getClass());
        this.connection = connection;
        this.callback = callback;
        this.listener = listener;
    }

    /**
     * Constructor initializes scenario parameters.
     * 
     * @param connection Interface to the BTS environment
     * @param callback Reference to handling functions
     * @param listener Object that receives the state change events from the BTS
     * @param destination target to which the command is sent
     */
    public AutoconfEnableScenario (BtsConnection connection, 
            AutoconfCallback callback, AutoconfCallback.AutoconfStateListener listener, TargetType destination) {
        this(connection, callback, listener);
        this.destination = destination;
    }

    @Override
    public void start() {
        if (running) {
            throw new IllegalStateException(TEXTS[6]);
        }
        running = true;
        new EnableTask(this).start();
    }
    
    /*
     * execute the enable autoconf scenario
     */
    protected Object runEnable () {
        // Check that auto-configuration is running
        if (CoreAssetUtil.isAutoconfigurationOngoing()) {
            log.debug(TEXTS[5]);
            callback.autoconfEnabledStateChangeFailed (85);
            return Boolean.TRUE;
        }            
        
        // Enable autoconfiguration from the BTS
        scenarioId = connection.createScenario();

        EnableAutoconfMessage enableMsg = new EnableAutoconfMessage(scenarioId, listener, destination);
        connection.sendToBTS(enableMsg);
        
        BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000L);
        
        connection.deleteScenario(scenarioId);

        if (msg instanceof ErrorMessage) {
            ErrorMessage err = (ErrorMessage) msg;
            if (err.isSuccess()) {
                log.debug(TEXTS[1]);
                callback.autoconfEnabledStateChanged();
            } else {
                log.debug(TEXTS[2]);
                callback.autoconfEnabledStateChangeFailed(err.getErrorCode());
            }
            return Boolean.TRUE;
        } else if (msg instanceof ErrorMessage2) {
            log.debug(TEXTS[0]);
            callback.autoconfEnabledStateChangeFailed(68);
            return Boolean.TRUE;
        } else if (msg == null) {
            // Error - timeout occurred
            log.error (TEXTS[3]);
            callback.autoconfEnabledStateChangeFailed (87);
            return Boolean.TRUE;
        }

        log.error(TEXTS[4]);
        callback.autoconfEnabledStateChangeFailed(28);
        return Boolean.TRUE; 
    }

    @Override
    public boolean interrupt() {
        return true;
    }

    public TargetType getDestination() {
        return destination;
    }

    public void setDestination(TargetType destination) {
        this.destination = destination;
    }
    
}
