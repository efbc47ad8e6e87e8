/*
 * Sends one hardware query built from HwManagementSettings over a BtsConnection and reports the
 * outcome to a ResultHandler2. start() uses the started flag to refuse a second start, then hands
 * the scenario to a new QueryScenarioRunner worker thread. execute() does the exchange: it creates
 * a scenario id, sends a HwQueryMessage, waits up to a minute for a reply, maps that reply to
 * onSuccess or onError, then clears started and deletes the id. In snapshot mode nothing is sent
 * and the handler gets no callback.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.HwQueryMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import org.apache.log4j.Logger;

/**
 * Scenario for HW management requests built from settings.
 */
public class HwBtsQueryScenario implements Scenario {

    private Logger logger;
    private BtsConnection connection;
    private int scenarioId;
    /**
     * Package-private flag set by start() and cleared near the end of execute() once a reply has
     * been handled; while it is true, start() throws.
     */
    boolean started;
    /**
     * Defaults to MessageTarget.BTS; the four-argument constructor or setDestination can change
     * it, and execute() reads it each time it builds a request.
     */
    private MessageTarget destination = MessageTarget.BTS;
    private ResultHandler2 resultHandler;
    private HwManagementSettings queryParams;

    public HwBtsQueryScenario(BtsConnection connection, ResultHandler2 handler,
            HwManagementSettings queryParams) {
        logger = Logger.getLogger(this.getClass());

        this.connection = connection;
        this.resultHandler = handler;
        this.queryParams = queryParams;
    }

    public HwBtsQueryScenario(BtsConnection connection, ResultHandler2 handler,
            HwManagementSettings queryParams, MessageTarget destination) {
        this(connection, handler, queryParams);
        this.destination = destination;
    }

    @Override
    public void start() {
        // The flag is set before the worker thread starts, so a second call that arrives while a
        // run is pending fails instead of starting an overlapping exchange.
        if (started) {
            throw new IllegalStateException(messageTexts[3]);
        }
        started = true;
        
        WorkerThread workerThread = new QueryScenarioRunner(this);
        workerThread.start();
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    protected Object execute() {
        if (BTSCoreFactory.isSnapshotMode()) {
            logger.debug(messageTexts[2]);
            return true;
        }

        // The id from createScenario goes into the request and is passed to receiveFromBTS, which
        // pairs this reply with this request; deleteScenario releases it below.
        scenarioId = connection.createScenario();

        // Send request
        HwQueryMessage request = new HwQueryMessage(scenarioId, queryParams, destination);
        connection.sendToBTS(request);

        // Wait for response
        BtsMessage inMsg = connection.receiveFromBTS(scenarioId, 60000L); // one minute

        // A ResponseMessage yields onSuccess, or onError with the response's own code; an
        // ErrorMessage yields onError(68); any other message is logged and yields onError(28);
        // null is only logged, so the handler gets no callback.
        if (inMsg instanceof ResponseMessage) {
            ResponseMessage response = (ResponseMessage) inMsg;
            if (!response.isSuccess()) {
                resultHandler.onError(response.getCode());
            } else {
                resultHandler.onSuccess();
            }
        } else {
        	if (inMsg instanceof ErrorMessage) {
	            resultHandler.onError(68);
        	}
        	else if (inMsg != null) {
	            logger.error(messageTexts[0]);
	            resultHandler.onError(28);
        	}
            else {
            	logger.error(messageTexts[1]);
            }
        }

        started = false; // allow the scenario to be started again
        // The id is deleted only after the handler has run, so it stays registered during the
        // callbacks.
        connection.deleteScenario(scenarioId);
        
        return true;
    }

    public MessageTarget getDestination() {
        return destination;
    }

    public void setDestination(MessageTarget destination) {
        this.destination = destination;
    }


    /**
     * Log and exception texts used above, indexed 0 to 3; each one is built by XORing every
     * character with key[position % 5] and interning the result.
     */
    private static final String[] messageTexts;
    static {
        // decode the obfuscated message texts
        final int[] key = { 12, 110, 83, 115, 51 };
        final String[] input = { "", "", "", "" };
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
