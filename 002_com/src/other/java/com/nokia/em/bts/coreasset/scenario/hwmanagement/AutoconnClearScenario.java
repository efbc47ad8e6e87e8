/*
 * Runs one clear-autoconnection-parameters exchange with the BTS on a background ClearWorker and
 * reports the outcome to an AutoconnClearListener. start refuses overlapping runs through the
 * package-visible started flag, which both doScenario and ClearWorker.onFinished reset. doScenario
 * opens a scenario id on the BtsConnection, sends one ClearAutoconnParamsRequest built from the
 * target mode and three option flags, waits for a single reply, maps it to a listener callback and
 * then deletes the id.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.ClearAutoconnParamsRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import org.apache.log4j.Logger;

/**
 * Implementation of Autoconn clear parameters scenario.
 */

public class AutoconnClearScenario implements Scenario {
    /** XOR key of the encoded message strings */
    private static final int[] KEY = {47, 100, 13, 119, 92};
    /** message strings, stored encoded */
    private static final String[] messages = decode(new String[]{"", "", "", ""});

    private Logger logger;
    private BtsConnection connection;
    private AutoconnClearListener listener;
    /**
     * Package-visible so ClearWorker.onFinished can reset it; it is true from start until the run
     * ends, and a second start in that window throws.
     */
    boolean started;
    private int scenarioId;
    /**
     * Stays BTS unless a constructor with a mode argument replaces it; it is copied into the
     * request.
     */
    private BtsMessage.TargetType mode = BtsMessage.TargetType.BTS;
    /**
     * The three option flags stay false unless the six-argument constructor sets them, and they
     * are passed to the request in this order.
     */
    private boolean optionA;
    private boolean optionB;
    private boolean optionC;

    public AutoconnClearScenario(BtsConnection connection, AutoconnClearListener listener) {
        logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.listener = listener;
    }
    
    public AutoconnClearScenario(BtsConnection connection, AutoconnClearListener listener, BtsMessage.TargetType mode) {
        this(connection, listener);
        this.mode = mode;
    }

    public AutoconnClearScenario(BtsConnection connection, AutoconnClearListener listener, BtsMessage.TargetType mode, boolean a, boolean b, boolean c) {
        this(connection, listener, mode);
        this.optionA = a;
        this.optionB = b;
        this.optionC = c;
    }

    /**
     * Decodes the given strings by XOR-ing each character with the key.
     */
    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // The key repeats every five characters: the character at index 6 is XOR-ed with
                // KEY[6 % 5], which is KEY[1].
                chars[i] = (char) (chars[i] ^ KEY[i % KEY.length]);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Start scenario thread.
     */
    @Override
    public void start() {
        // A second call while a run is active throws instead of launching a parallel worker.
        if (started) {
            throw new IllegalStateException(messages[0]);
        }
        started = true;
        new ClearWorker(this).start();
    }

    @Override
    public boolean interrupt() {
        return true;
    }

    protected Object doScenario() {
        boolean resultSent = false;

        // With BTS communication disabled, the run ends without creating a scenario or calling the
        // listener, and started is left for ClearWorker.onFinished to clear.
        if(CoreAssetUtil.isBtsCommunicationDisabled()) {
            logger.debug(messages[3]);
            return true;
        }

        // The id pairs the request with its reply and is released by deleteScenario at the end.
        scenarioId = connection.createScenario();
        ClearAutoconnParamsRequest paramsClear = new ClearAutoconnParamsRequest(scenarioId, mode, optionA, optionB, optionC);
        
        connection.sendToBTS(paramsClear);
        listener.autoconnParamsClearStarted();
        // Blocks for one reply on this scenario id, with 60000 passed as the wait limit.
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000);
        
        // ErrorMessage covers both outcomes: isSuccessful selects success, and otherwise the
        // message's own failure code goes to the listener.
        if (response instanceof ErrorMessage) {
            ErrorMessage e = (ErrorMessage) response;
            if(e.isSuccessful()){
                listener.autoconnParamsClearSuccess();
            } else {
                listener.autoconnParamsClearFailed(e.getFailureCode());
            }
            resultSent = true;
        } else if (response instanceof ErrorMessage2) {
            // ErrorMessage2 is always reported as the fixed code 68.
            listener.autoconnParamsClearFailed(68);
            resultSent = true;
        }
        
        // Any other non-null reply is logged and reported as code 28, while a null reply is only
        // logged and the listener is not called.
        if(!resultSent) { 
            if (response != null) {
                logger.error(messages[1]);
                listener.autoconnParamsClearFailed(28);
            } else {
                logger.error(messages[2]);
            }
        }
        started = false;
        connection.deleteScenario(scenarioId);
        return true;
    }
}
