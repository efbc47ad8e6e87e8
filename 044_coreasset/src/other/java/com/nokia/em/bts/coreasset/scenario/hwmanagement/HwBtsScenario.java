/*
 * Sends one hardware command over a BtsConnection and reports the result to a CommandHandler. A
 * constructor builds the command text once into commandBuffer in one of three forms: a numeric
 * command with optional parameter text, a free-text command passed through XmlUtil.escape, or a
 * bare numeric command. The overloads that take a MessageTarget only change destination
 * afterwards. start() sets started and hands the scenario to a ScenarioRunner worker thread.
 * execute() wraps the buffer in a HwCommandMessage under a fresh scenario id, waits up to a
 * minute, deletes the id, and then maps the reply to a handler callback.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.bts.coreasset.message.HwCommandMessage;
import com.nokia.em.poseidon.util.xml.XmlUtil;
import org.apache.log4j.Logger;

/**
 * Scenario for HW management commands.
 */
public class HwBtsScenario implements Scenario {

    private Logger logger;
    private BtsConnection connection;
    private CommandHandler handler;
    private int scenarioId;
    /**
     * Set by start(); while it is true, a further start() throws IllegalStateException.
     */
    boolean started;
    /**
     * Defaults to MessageTarget.BTS; the constructors that take a MessageTarget, or
     * setDestination, replace it before execute() builds the request.
     */
    private MessageTarget destination = MessageTarget.BTS;

    /**
     * Built once by a constructor and read by execute() as the request body; nothing in this class
     * rebuilds it between runs.
     */
    StringBuffer commandBuffer;

    /**
     * Places the numeric command between two fixed texts from messageTexts. A non-null params is
     * appended verbatim between two more texts and, unlike the String-command form, is not
     * escaped. A null params appends a different fixed pair instead.
     */
    public HwBtsScenario(BtsConnection connection, CommandHandler handler, int command, String params) {
        logger = Logger.getLogger(this.getClass());

        this.connection = connection;
        this.handler = handler;

        commandBuffer = new StringBuffer();
        commandBuffer.append(messageTexts[10]);
        commandBuffer.append(command);
        commandBuffer.append(messageTexts[6]);

        if (params != null) {
            commandBuffer.append(messageTexts[11]);
                    commandBuffer.append(params);
            commandBuffer.append(messageTexts[9]);
        } else {
            commandBuffer.append(messageTexts[8]);
            commandBuffer.append(messageTexts[7]);
        }
    }
    
    public HwBtsScenario(BtsConnection connection, CommandHandler handler, int command, String params, MessageTarget destination) {
        this(connection, handler, command, params);
        this.destination = destination;
    }

    /**
     * Free-text form: command passes through XmlUtil.escape before it is placed between fixed
     * texts. A null command gets a separate fixed pair with no command inside, so escape is never
     * called with null here.
     */
    public HwBtsScenario(BtsConnection connection, CommandHandler handler, String command) {
        logger = Logger.getLogger(this.getClass());

        this.connection = connection;
        this.handler = handler;

        commandBuffer = new StringBuffer();

        if (command != null) {
            commandBuffer.append(messageTexts[16]);
            commandBuffer.append(XmlUtil.escape(command));
            commandBuffer.append(messageTexts[18]);
        } else {
            commandBuffer.append(messageTexts[15]);
            commandBuffer.append(messageTexts[17]);
        }
    }
    
    public HwBtsScenario(BtsConnection connection, CommandHandler handler, String command, MessageTarget destination) {
        this(connection, handler, command);
        this.destination = destination;
    }

    /**
     * Bare numeric form: only the command number between two fixed texts, with no parameter
     * section.
     */
    public HwBtsScenario(BtsConnection connection, CommandHandler handler, int command) {
        logger = Logger.getLogger(this.getClass());

        this.connection = connection;
        this.handler = handler;

        commandBuffer = new StringBuffer();
        commandBuffer.append(messageTexts[14]);
        commandBuffer.append(command);
        commandBuffer.append(messageTexts[13]);
    }

    public HwBtsScenario(BtsConnection connection, CommandHandler handler, int command, MessageTarget destination) {
        this(connection, handler, command);
        this.destination = destination;
    }

    @Override
    public void start() {
        // The flag is set before the worker thread starts, so an immediate second call is
        // rejected.
        if (started) {
            throw new IllegalStateException(messageTexts[12]);
        }
        started = true;
        WorkerThread workerThread = new ScenarioRunner(this);
        workerThread.start();
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    protected Object execute() {
        // In snapshot mode no scenario id is created and nothing is sent; the handler still gets a
        // callback, onError(85), unlike the query scenario, which stays silent.
        if (BTSCoreFactory.isSnapshotMode()) {
            logger.debug(messageTexts[3]);
            handler.onError(85);
            return true;
        }

        scenarioId = connection.createScenario();

        // Send request
        HwCommandMessage request = new HwCommandMessage(scenarioId, commandBuffer.toString(), destination);
        connection.sendToBTS(request);

        // Wait for response
        BtsMessage inMsg = connection.receiveFromBTS(scenarioId, 60000L);
        // The id is released straight after the wait, before any handler callback and whatever the
        // reply was, including null.
        connection.deleteScenario(scenarioId);
        // A ResponseMessage yields onSuccess, or onError with its own code; an ErrorMessage yields
        // onError(68); null is only logged, with no callback; any other message type is logged as
        // an error and yields onError(28).
        if (inMsg instanceof ResponseMessage) {
            ResponseMessage response = (ResponseMessage) inMsg;
            if (response.isSuccess()) {
                logger.debug(messageTexts[5]);
                handler.onSuccess();
            } else {
                logger.debug(messageTexts[1]);
                handler.onError(response.getCode());
            }
        } else if (inMsg instanceof ErrorMessage) {
            logger.debug(messageTexts[0]);
            handler.onError(68);
        }
        else if (inMsg == null) {
            logger.error(messageTexts[4]);
        }
        else {
            logger.error(messageTexts[2]);
            handler.onError(28);
        }

        return true;
    }

    public MessageTarget getDestination() {
        return destination;
    }

    public void setDestination(MessageTarget destination) {
        this.destination = destination;
    }


    /**
     * Log, exception and command-fragment texts used above, indexed 0 to 18; each is built by
     * XORing every character with key[position % 5] of this class's own key and interning the
     * result.
     */
    private static final String[] messageTexts;
    static {
        // decode the obfuscated message texts
        final int[] key = { 56, 17, 85, 63, 60 };
        final String[] input = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        for (int decodeindex = 0; decodeindex < input.length; decodeindex++) {
            final char[] rest = input[decodeindex].toCharArray();
            for (int position = 0; position < rest.length; position++) {
                rest[position] = (char) (rest[position] ^ key[position % 5]);
            }
            input[decodeindex] = new String(rest).intern();
        }
        messageTexts = input;
    }
}
