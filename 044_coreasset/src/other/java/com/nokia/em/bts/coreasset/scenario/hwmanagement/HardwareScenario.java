/*
 * Sends one hardware-management request to the BTS and reports the outcome to a HardwareHandler.
 * start guards against reuse and hands this object to a ScenarioWorker. execute performs the
 * exchange: it opens a scenario id on the connection, sends a ScenarioStartMessage2 built from the
 * settings and target, waits up to 60 seconds for a reply, then releases the id. Each path through
 * execute ends in exactly one handler call, either operationSucceeded or operationFailed with a
 * code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;

public class HardwareScenario implements Scenario {
    private Logger logger = Logger.getLogger(this.getClass());
    private BtsConnection connection;
    private HardwareHandler handler;
    private HardwareHandler.Settings listener;
    /**
     * Defaults to the BTS itself. The four-argument constructor or setTarget replaces it, and
     * execute reads it when building the start message.
     */
    private BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;
    private int scenarioId;
    /**
     * Set by start and never cleared by this class, so a second start on the same instance throws.
     */
    boolean started;
    private static final String[] MESSAGES = { decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode("") };

    /**
     * Creates an instance of HardwareScenario
     * 
     * @param connection message layer.
     * @param handler {@link HardwareScenario} response handler class.
     * @param listener {@link HardwareScenario} request class.
     */
    public HardwareScenario(BtsConnection connection, HardwareHandler handler, HardwareHandler.Settings listener) {
        this.connection = connection;
        this.handler = handler;
        this.listener = listener;
    }

    /**
     * Creates an instance of HardwareScenario
     * 
     * @param connection message layer.
     * @param handler {@link HardwareScenario} response handler class.
     * @param listener {@link HardwareScenario} request class.
     * @param target message target.
     */
    public HardwareScenario(BtsConnection connection, HardwareHandler handler, HardwareHandler.Settings listener, BtsMessage.MessageTarget target) {
        this(connection, handler, listener);
        this.target = target;
    }

    /**
     * Decodes an XOR-obfuscated string literal.
     */
    private static String decode(String text) {
        int[] key = { 112, 40, 39, 116, 74 };
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            // Each character is XORed with the key entry at its position modulo five, so the key
            // repeats every five characters.
            chars[index] = (char) (chars[index] ^ key[index % 5]);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException(MESSAGES[6]);
        }
        // Set before the worker is created, so a start call made while the exchange is still under
        // way is also rejected.
        started = true;
        new ScenarioWorker(this).start();
    }    

    @Override
    public boolean interrupt() {
        return true;
    }    
    
    /**
     * Executes the hardware management scenario
     * 
     * @return always {@code true}.
     */
    protected Object execute() {
        // In snapshot mode no message is sent, and the handler fails with code 85, the same value
        // StartWorker writes as 0x55.
        if (BTSCoreFactory.isSnapshotMode()) {
            logger.debug(MESSAGES[1]);
            handler.operationFailed(85);
            return true;
        }

        // Create and start scenario
        scenarioId = connection.createScenario();
        ScenarioStartMessage2 message = new ScenarioStartMessage2(scenarioId, listener, target);
        connection.sendToBTS(message);
        // Waits at most 60000 ms for a reply on this scenario id.
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L); //60s
        // The id is released before the reply is examined, so it is freed on every branch below,
        // not only on success.
        connection.deleteScenario(scenarioId);

        // check response
        if (response instanceof ResponseMessage) {
            ResponseMessage rsp = (ResponseMessage) response;
            if (rsp.isSuccessful()) {
                logger.debug(MESSAGES[5]);
                handler.operationSucceeded();
                return true;
            } else {
                logger.debug(MESSAGES[3]);
                handler.operationFailed(rsp.getErrorCode());
                return true;
            }
        } else if (response instanceof ErrorMessage) {
            logger.debug(MESSAGES[2]);
            handler.operationFailed(0x44);
            return true;
        } else if (response == null) {
            logger.error(MESSAGES[0]);
            handler.operationFailed(0x57);
            return true;
        } else {
            logger.error(MESSAGES[4]);
            handler.operationFailed(0x1C);
            return true;
        }
    }

    /**
     * Message target setter
     * 
     * @param target message target
     */
    public void setTarget(BtsMessage.MessageTarget target) {
        this.target = target;
    }

    /**
     * Message target getter
     * 
     * @return message target
     */
    public BtsMessage.MessageTarget getTarget() {
        return target;
    }    
}
