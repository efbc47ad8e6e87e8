/*
 * Asks a BTS to create a scenario for one hardware address and relays the replies to a
 * ScenarioEvents handler from a background HwScenarioWorker. start marks the instance running and
 * starts the worker, which calls runScenario. runScenario allocates a scenario id, sends a
 * CreateScenarioMessage and reads replies in a loop until one ends the exchange. The worker's
 * onFinish deletes that id and clears running; stop interrupts the id and clears running itself.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.CreateScenarioMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;

import org.apache.log4j.Logger;

public class HwScenario implements Scenario {
    
    private Logger logger;
    BtsConnection connection;
    private ScenarioEvents handler;
    private String address;
    boolean running = false;
    int scenarioId;
    /**
     * Defaults to TRS and can be replaced by the four-argument constructor or setMode; only
     * getMode reads it in this class.
     */
    private BtsMessage.MessageOrigin mode = BtsMessage.MessageOrigin.TRS;
    /**
     * Decoded at class load; index 8 is the message of the exception from start, index 4 is an
     * error log line, and the rest are debug log lines.
     */
    private static final String[] TEXTS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };
    
    /**
     * The HwScenario sends a scenario creation message that has the hardware
     * address as the message parameter and reports the responses to the handler.
     */
    public HwScenario(BtsConnection connection, ScenarioEvents handler, String address) {
        this.logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.handler = handler;
        this.address = address;
    }
    
    /**
     * Creates the scenario with the given mode.
     */
    public HwScenario(BtsConnection connection, ScenarioEvents handler, String address, MessageOrigin mode) {
        this(connection, handler, address);
        this.mode = mode;
    }

    // XOR-decodes an obfuscated string
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    @Override
    public void start() {

        // running is cleared only by stop or the worker's onFinish, so a second start before
        // either of them throws.
        if(running) {
            throw new IllegalStateException(TEXTS[8]);
        }
        running = true;

        HwScenarioWorker worker = new HwScenarioWorker(this);
        worker.start();
    }

    protected Object runScenario() {
        // Returns true before any scenario id is allocated, after raising 85.
        if (CoreAsset.isDisabled()) {
            logger.debug(TEXTS[1]);
            handler.raise(85);
            return true; 
        }
        
        // Kept in the field so stop and the worker's onFinish address the same scenario.
        scenarioId = connection.createScenario();
        BtsMessage createMsg = new CreateScenarioMessage(scenarioId, this.address, MessageOrigin.TRS);
        connection.sendToBTS(createMsg);

        // wait for results
        while(true) {
            // Each pass waits up to 60000 ms. Only a StatusMessage whose isDone is false keeps the
            // loop going, so a run of not-done statuses ending in a done one raises every one of
            // those statuses to the handler.
            BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
            // Checked before the reply type: raises 117 and is the only path that returns false.
            if(response != null && response.isError()) {
                handler.raise(117);
                logger.error(TEXTS[4]);
                return false;
            }
            boolean isFinished;
            if (response instanceof StatusMessage) {
                isFinished = ((StatusMessage)response).isDone();
                logger.debug(TEXTS[2]);
                handler.raise((StatusMessage)response);
            }
            else if (response instanceof RejectMessage) {
                logger.debug(TEXTS[0]);
                handler.raise(68);
                isFinished = true;
            }
            else {
                // Any other reply, including null, raises 28 and ends the loop.
                logger.debug(TEXTS[3]);
                handler.raise(28);
                isFinished = true;
            }
            if (isFinished) {
                break;
            }
        }
        return true;
    }

    @Override
    public boolean stop() {
        logger.debug(TEXTS[7]);
        // Interrupts whatever id scenarioId currently holds, but only when a connection exists.
        if (connection != null) {
            logger.debug(TEXTS[6]);
            connection.interruptScenario(scenarioId);
        }
        // Cleared here as well as in the worker's onFinish, so start can be called again before
        // the worker has finished.
        running = false;
        logger.debug(TEXTS[5]);
        return true;
    }
    public MessageOrigin getMode() {
        return mode;
    }

    public void setMode(MessageOrigin mode) {
        this.mode = mode;
    }
}
