/*
 * Fetches autoconnection parameters from the TRS and reports the result to an AutoconnTrsListener.
 * start refuses a second run while the running flag is set and passes this object to an
 * AutoconnTrsTask thread. fetchAutoconnParams opens a connection scenario, sends one request,
 * waits for one reply and calls the listener's success or failure method based on the reply's
 * type. It then clears running and deletes the scenario.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.AutoconnParamsRequest;
import com.nokia.em.bts.coreasset.message.HwManagementMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

/**
 * Scenario to fetch autoconn paramters from TRS
 */
public class AutoconnTrsScenario implements Scenario {

    private Logger logger;
    private BtsConnection connection;
    private AutoconnTrsListener listener;
    private int scenarioId;
    boolean running;
    public static final int TIMEOUT = 10000;
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Constructor
     *
     * @param connection TRS bts connection
     * @param listener Notified on execute finish or failure
     */
    public AutoconnTrsScenario(BtsConnection connection, AutoconnTrsListener listener) {
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.listener = listener;
    }

    /**
     * Execute the scenario
     */
    @Override
    public void start() {
        // A second start before fetchAutoconnParams has cleared the flag throws instead of sending
        // a parallel request.
        if (running) {
            throw new IllegalStateException(STRINGS[2]);
        }
        running = true;

        // Run the scenario in it's own thread.
        ScenarioThread thread = new AutoconnTrsTask(this);
        thread.start();
    }

    /**
     * Nothing interrupts a pending receiveFromBTS, so a run ends only when that call returns.
     */
    @Override
    public boolean stop() {
        // Nothing to do
        return true;
    }

    protected Object fetchAutoconnParams() {
        // In restricted state the method returns before creating a scenario, and the listener gets
        // no callback.
        if (CoreAssetState.isRestricted()) {
            logger.debug(STRINGS[0]);
            return true;
        }

        // The new id tags the request, so receiveFromBTS can return the reply that belongs to this
        // run.
        scenarioId = connection.createScenario();

        // Send the request
        AutoconnParamsRequest agc = new AutoconnParamsRequest(scenarioId);
        connection.sendToBTS(agc);

        // Wait for response from TRS
        Message response = connection.receiveFromBTS(scenarioId, 60000L);
        if (response instanceof HwManagementMessage) {
            HwManagementMessage hmm = (HwManagementMessage) response;
            listener.autoconnTrsParamsGetSuccess(hmm.getHwConfig());
        } else if (response instanceof ErrorMessage) {
            listener.autoconnTrsParamsGetFailed(68);
        } else {
            logger.error(STRINGS[1]);
            listener.autoconnTrsParamsGetFailed(28);
        }

        // running is cleared only after the listener is notified, which makes start usable again.
        // The scenario id is released last.
        running = false;
        connection.deleteScenario(scenarioId);

        return true;
    }

    /** Decodes a string stored in obfuscated form. */
    private static String decode(String encoded) {
        // Each char is XORed with one of five keys chosen by its index mod 5, and the result is
        // interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
